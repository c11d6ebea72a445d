/*
 * Starts follow and unfollow requests for a user and gives each caller its own LiveData. That
 * LiveData first holds loading and later holds the result posted by FollowCallback or
 * UnfollowCallback. Requests run asynchronously through Retrofit's enqueue, so the returned
 * LiveData changes after the method has returned.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.support.http.ApiClient;

public final class FollowViewModel extends MvvmBase {
    /**
     * One service is built when the view model is constructed and is shared by both methods.
     */
    private final CommunityService api = ApiClient.createService(CommunityService.class);
    private final MutableLiveData<Integer> followStatus = new MutableLiveData();

    public final LiveData<Resource<Pair<String, Integer>>> follow(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        MutableLiveData data = new MutableLiveData();
        // Loading is set before enqueueing, so an observer attached to the returned LiveData sees
        // it at once. setValue needs the main thread, so callers must invoke these methods there.
        data.setValue(Resource.Companion.loading());
        Call<BaseResponse> call = this.api.addFriend(uid);
        call.enqueue((Callback) new FollowCallback(data, uid));
        return data;
    }

    public final LiveData<Resource<Pair<String, Integer>>> unfollow(String uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        MutableLiveData data = new MutableLiveData();
        data.setValue(Resource.Companion.loading());
        Call<BaseResponse> call = this.api.removeFriend(uid);
        call.enqueue((Callback) new UnfollowCallback(data, uid));
        return data;
    }
}
