/*
 * Publishes the recommended-topic list. A 2xx response whose body code is 1 yields a success
 * holding the body's data list, and any other outcome yields an error with an empty message.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;

import java.util.List;

/**
 * Declared with the raw Callback type, so the body and its data are cast without generic type
 * checks.
 */
public final class TopicListCallback implements Callback {
    final MutableLiveData<Resource<List<BaseMainModel>>> liveData;

    TopicListCallback(MutableLiveData<Resource<List<BaseMainModel>>> mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        this.liveData.setValue(Resource.Companion.error(""));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // A null response publishes nothing and leaves the LiveData without a value.
        if (response != null) {
            if (response.isSuccessful()) {
                ApiResponse apiResponse = (ApiResponse) response.body();
                // The success code 1 is fixed here rather than passed in by the caller.
                if (apiResponse != null && apiResponse.getCode() == 1) {
                    List list = (List) apiResponse.data;
                    this.liveData.setValue(Resource.Companion.success(list));
                    return;
                }
                if (apiResponse != null) {
                    apiResponse.getMsg();
                }
            }
            this.liveData.setValue(Resource.Companion.error(""));
        }
    }
}
