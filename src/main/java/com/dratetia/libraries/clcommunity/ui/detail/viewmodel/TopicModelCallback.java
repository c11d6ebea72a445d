/*
 * Splits BaseResponse outcomes between errorData and resultData, which the repository passes as a
 * single LiveData for the removeFavorite request. Unlike TopicCodeCheckCallback, it reads the body
 * without checking the HTTP status. It also passes the server msg through unchanged, even when
 * that msg is null or empty, with no fallback text.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.LoadState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

/**
 * Maps a BaseResponse to a Resource: success when the code equals successCode, otherwise an error
 * with the server message (empty on a failure or a missing body).
 */
public final class TopicModelCallback implements Callback<BaseResponse> {
    final int successCode;
    final MutableLiveData<Resource<BaseResponse>> errorData;
    final MutableLiveData<Resource<BaseResponse>> resultData;

    public TopicModelCallback(int i, MutableLiveData<Resource<BaseResponse>> mutableLiveData, MutableLiveData<Resource<BaseResponse>> mutableLiveData2) {
        this.successCode = i;
        this.errorData = mutableLiveData;
        this.resultData = mutableLiveData2;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable th) {
        LoadState loading = LoadState.Loading.INSTANCE;
        this.errorData.setValue(Resource.Companion.error(""));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse baseResponse;
        // A null response ends in the empty-message error below, and so does any response without
        // a body, including a non-2xx one whose body Retrofit leaves null.
        if (response != null) {
            baseResponse = (BaseResponse) response.body();
        } else {
            baseResponse = null;
        }
        if (baseResponse != null) {
            // For example, with successCode 1 a body code of 0 goes to errorData with its msg.
            if (baseResponse.getCode() == this.successCode) {
                this.resultData.setValue(Resource.Companion.success(baseResponse));
            } else {
                // Observers receive the server message as the error message.
                LoadState errorState = new LoadState.Error(baseResponse.getMsg());
                this.errorData.setValue(Resource.Companion.error(baseResponse.getMsg()));
            }
        } else {
            LoadState idle = LoadState.Idle.INSTANCE;
            this.errorData.setValue(Resource.Companion.error(""));
        }
    }
}
