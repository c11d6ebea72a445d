/*
 * Handles a call whose body is a BaseResponse and splits the outcome between two LiveData.
 * resultData receives a success holding the body when its code equals successCode, and errorData
 * receives an error message in every other case. That message is the server's msg when it is
 * non-empty, or else a fixed fallback text; a transport failure publishes an error with an empty
 * message. The repository passes the same LiveData for both fields, so a single observer sees
 * every outcome.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

public final class TopicCodeCheckCallback implements Callback<BaseResponse> {
    final int successCode;
    /**
     * Receives every error outcome, including transport failures, a non-2xx status, a null body
     * and a non-matching code.
     */
    final MutableLiveData<Resource<BaseResponse>> errorData;
    final MutableLiveData<Resource<BaseResponse>> resultData;

    public TopicCodeCheckCallback(int i, MutableLiveData<Resource<BaseResponse>> mutableLiveData, MutableLiveData<Resource<BaseResponse>> mutableLiveData2) {
        this.successCode = i;
        this.errorData = mutableLiveData;
        this.resultData = mutableLiveData2;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable th) {
        ViewState empty = ViewState.Empty.INSTANCE;
        this.errorData.setValue(Resource.Companion.error(""));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        if (response != null) {
            String serverMsg;
            // An HTTP status outside 2xx nulls the response, so control falls through to the
            // fallback error at the end.
            if (!response.isSuccessful()) {
                response = null;
            }
            if (response != null) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                if (baseResponse != null) {
                    Intrinsics.checkNotNullExpressionValue(baseResponse, "it");
                    if (baseResponse.getCode() == this.successCode) {
                        this.resultData.setValue(Resource.Companion.success(baseResponse));
                        return;
                    } else {
                        MutableLiveData mutableLiveData = this.errorData;
                        String msg = baseResponse.getMsg();
                        // Chooses between the server message and the fixed text.
                        if (msg != null && msg.length() > 0) {
                            serverMsg = msg;
                        } else {
                            serverMsg = null;
                        }
                        ViewState error = new ViewState.Error(serverMsg == null ? "服务器异常，无法获取数据" : msg, null, 2, null);
                        // Publishes the server message, or the fixed text when it is missing.
                        mutableLiveData.setValue(Resource.Companion.error(serverMsg == null ? "服务器异常，无法获取数据" : msg));
                        return;
                    }
                }
            }
        }
        // Reached for a null response, a non-2xx status or a null body; for example, a 500 reply
        // ends here with the fallback text.
        ViewState fallback = new ViewState.Error("服务器异常，无法获取数据", null, 2, null);
        this.errorData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
    }
}
