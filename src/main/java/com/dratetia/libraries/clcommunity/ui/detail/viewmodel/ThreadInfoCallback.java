/*
 * Fills a LiveData with the HotPostResponse from a reply whose HTTP status is 2xx and whose body
 * code is 1. Every other outcome, including a transport failure, leaves the LiveData untouched, so
 * observers get no signal of the error.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;

import org.jetbrains.annotations.Nullable;

public final class ThreadInfoCallback implements Callback<ApiResponse<HotPostResponse>> {
    final MutableLiveData<HotPostResponse> liveData;

    ThreadInfoCallback(MutableLiveData<HotPostResponse> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(@Nullable Call<ApiResponse<HotPostResponse>> call, @Nullable Response<ApiResponse<HotPostResponse>> response) {
        // A null response, a non-2xx status, a null body or any code other than 1 skips the
        // update.
        if (response != null && response.isSuccessful()) {
            ApiResponse<HotPostResponse> body = response.body();
            if (body != null && body.getCode() == 1) {
                HotPostResponse data = body.data;
                liveData.setValue(data);
            } else {
                if (body != null) {
                    body.getMsg();
                }
            }
        }
    }

    @Override
    public void onFailure(@Nullable Call<ApiResponse<HotPostResponse>> call, @Nullable Throwable t) {

    }
}
