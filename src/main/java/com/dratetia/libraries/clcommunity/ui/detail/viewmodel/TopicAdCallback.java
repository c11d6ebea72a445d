/*
 * Turns an ad-list response into a LiveData update. When the body's code equals successCode, the
 * list goes to ifNotEmpty together with a ShowFirstAd, which publishes element 0 as a success. A
 * failed call, a null body or a non-matching code publishes nothing, so observers keep whatever
 * value liveData already held.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.TopicAdModel;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import java.util.Collection;
import java.util.List;

public final class TopicAdCallback implements Callback<ApiResponse<List<? extends TopicAdModel>>> {
    /**
     * Code the body must carry for its ads to be used; the repository passes 0 for the ad request.
     */
    final int successCode;
    final MutableLiveData<Resource<TopicAdModel>> liveData;

    // Publishes the first ad of a non-empty ad list.
    static final class ShowFirstAd extends Lambda implements Function1 {
        final TopicAdCallback callback;

        /**
         * Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
         */
        ShowFirstAd(TopicAdCallback topicAdCallback) {
            super(1);
            this.callback = topicAdCallback;
        }

        @Override
        public Object invoke(Object obj) {
            showFirstAd((List) obj);
            return Unit.INSTANCE;
        }

        public final void showFirstAd(List<? extends TopicAdModel> list) {
            Intrinsics.checkNotNullParameter(list, "it");
            // list.get(0) would throw on an empty list, so this relies on ifNotEmpty invoking it
            // only for non-empty data.
            this.callback.liveData.setValue(Resource.Companion.success(list.get(0)));
        }
    }

    public TopicAdCallback(int i, MutableLiveData<Resource<TopicAdModel>> mutableLiveData) {
        this.successCode = i;
        this.liveData = mutableLiveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<List<? extends TopicAdModel>>> call, Throwable th) {
        LoadState loading = LoadState.Loading.INSTANCE;
    }

    @Override
    public void onResponse(Call<ApiResponse<List<? extends TopicAdModel>>> call, Response<ApiResponse<List<? extends TopicAdModel>>> response) {
        ApiResponse apiResponse;
        // A null response is handled the same way as a response without a body.
        if (response != null) {
            apiResponse = (ApiResponse) response.body();
        } else {
            apiResponse = null;
        }
        if (apiResponse != null) {
            LoadState errorState;
            // An exact match is required; for example, with successCode 0 a body code of 1
            // publishes nothing.
            if (apiResponse.getCode() == this.successCode) {
                CommunityExtKt.ifNotEmpty((Collection) apiResponse.data, new ShowFirstAd(this));
            } else {
                errorState = new LoadState.Error(apiResponse.getMsg());
            }
        } else {
            LoadState idle = LoadState.Idle.INSTANCE;
        }
    }
}
