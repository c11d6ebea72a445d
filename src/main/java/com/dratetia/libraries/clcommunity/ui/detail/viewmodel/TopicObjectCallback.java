/*
 * Reports the result of a topic status change. A body code of 1 publishes a success holding the
 * body's data and message. Any other code, a missing body or a failed call publishes an error.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;

public final class TopicObjectCallback implements Callback<ApiResponse<Object>> {
    final MutableLiveData<Resource<Object>> liveData;

    TopicObjectCallback(MutableLiveData<Resource<Object>> mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable th) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        this.liveData.setValue(Resource.Companion.error(""));
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Throws if Retrofit delivers a null response, whereas most of the other callbacks here
        // tolerate one.
        Intrinsics.checkNotNullParameter(response, "response");
        ApiResponse apiResponse = (ApiResponse) response.body();
        String message = null;
        // Reads getMessage rather than getMsg; with a null body the error message stays null.
        if (apiResponse == null || apiResponse.getCode() != 1) {
            MutableLiveData mutableLiveData = this.liveData;
            Resource.Companion companion = Resource.Companion;
            if (apiResponse != null) {
                message = apiResponse.getMessage();
            }
            mutableLiveData.setValue(companion.error(message));
            return;
        }
        // On success the server message is kept alongside the data.
        this.liveData.setValue(Resource.Companion.success(apiResponse.data, apiResponse.getMessage()));
    }
}
