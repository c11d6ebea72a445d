/*
 * Maps a Retrofit reply to a Resource on one of two LiveData. A body whose code equals the
 * expected code is wrapped and posted as success. Every other outcome posts a state to the error
 * LiveData: a transport failure posts Idle, and a non-2xx status, a null body or another code
 * posts an Error carrying the server message if it is non-empty, or else a fixed fallback text.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;

public final class CodeCheckCallback implements Callback<BaseResponse> {
    final int expectedCode;
    final MutableLiveData errorLiveData;
    final MutableLiveData successLiveData;

    public CodeCheckCallback(int code, MutableLiveData errorData, MutableLiveData successData) {
        this.expectedCode = code;
        this.errorLiveData = errorData;
        this.successLiveData = successData;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {

        // A transport failure resets to Idle instead of posting an Error, so no message reaches
        // observers.
        LoadState errorState = (LoadState) LoadState.Idle.INSTANCE;
        errorLiveData.setValue(Resource.FACTORY.withState(errorState));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        Object resource;
        Response<BaseResponse> it;
        String message;

        if (response != null && response.isSuccessful()) {

            it = response;
        } else {

            it = null;
        }


        if (it != null) {
            BaseResponse body = (BaseResponse) it.body();
            if (body != null) {
                // Example: with expectedCode 1, a body code of 1 delivers the wrapped body and
                // returns, while a body code of 0 goes on to the error path below.
                if (body.code == expectedCode) {
                    resource = Resource.FACTORY.wrap(body);
                    successLiveData.setValue(resource);
                    return;
                }


                message = body.getMsg();

                if (message != null) {
                    // An empty message counts as absent, so the fallback text replaces a blank
                    // error.
                    if ((message.length() > 0 ? 1 : 0) == 0) {
                        message = null;
                    }

                    if (message != null) {
                        LoadState errorState = (LoadState) (new LoadState.Error(message, (Throwable) null, 2, null));
                        errorLiveData.setValue(Resource.FACTORY.withState(errorState));
                        return;
                    }
                }


                message = "服务器异常，无法获取数据";
                LoadState errorState = (LoadState) (new LoadState.Error(message, (Throwable) null, 2, null));
                errorLiveData.setValue(Resource.FACTORY.withState(errorState));
                return;

            }
        }

        // Reached for a non-2xx status or for a 2xx reply with a null body.
        message = "服务器异常，无法获取数据";
        LoadState errorState = (LoadState) (new LoadState.Error(message, (Throwable) null, 2, null));
        errorLiveData.setValue(Resource.FACTORY.withState(errorState));
    }
}
