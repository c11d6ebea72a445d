/*
 * Loads one page of car clubs. Each loadClubs call enqueues an asynchronous request with the given
 * query parameters and returns new LiveData, which the callback fills once with a Result.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.ForumApi;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.model.club.PageResponse;

import java.util.HashMap;

public final class CarClubRepository {
    /**
     * The ForumApi service is created on first use and reused for every later request.
     */
    private final Lazy api = LazyKt.lazy(CarClubApiProvider.INSTANCE);

    public final LiveData<Result<PageResponse>> loadClubs(HashMap<String, String> params) {
        MutableLiveData data = new MutableLiveData();
        Call<PageResponse> carFriendSquare = getApi().fetchCarFriendSquare(params);
        // Code 1 marks success, and the same LiveData serves as both result and success target.
        carFriendSquare.enqueue(new CarClubCallback(1, data, data));
        return (LiveData) data;
    }

    private final ForumApi getApi() {
        return (ForumApi)this.api.getValue();
    }
}
