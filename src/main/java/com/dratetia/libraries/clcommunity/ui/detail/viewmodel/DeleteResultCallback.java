/*
 * Turns the reply to a post action request into LiveData updates, the same way the status-0 action
 * callback does, except that success carries status 1. A body code equal to successCode posts a
 * success Result with AdmireResult(tid, pid, 1) to resultData. Other codes post an error view
 * state to data, using the server msg when it is non-empty and a fixed message otherwise. A
 * transport failure posts the empty state.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import org.jetbrains.annotations.Nullable;

public final class DeleteResultCallback implements Callback<BaseResponse> {
    final int successCode;
    final MutableLiveData data;
    final MutableLiveData resultData;
    final String tid;
    final String pid;

    public DeleteResultCallback(int successCode, MutableLiveData data, MutableLiveData resultData, String tid, String pid) {
        this.successCode = successCode;
        this.data = data;
        this.resultData = resultData;
        this.tid = tid;
        this.pid = pid;
    }

    @Override
    public void onFailure(@Nullable Call<BaseResponse> call, @Nullable Throwable t) {
        // No HTTP reply at all yields the empty state, not an error, so observers get no message.
        data.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse> call, @Nullable Response<BaseResponse> response) {
        Response successfulResponse;
        String message = null;
        if (response != null && (successfulResponse = response.isSuccessful() ? response : null) != null) {
            BaseResponse it;
            if ((it = (BaseResponse) successfulResponse.body()) != null) {
                // Example: with successCode 1, a body code of 1 posts status 1; a code of 0 goes
                // on to the message checks and ends in an error state.
                if (it.getCode() == successCode) {
                    resultData.setValue(Result.FACTORY.success(new AdmireResult(tid, pid, 1)));
                    return;
                } else {
                    message = it.getMsg();
                    if (message != null) {
                        // A zero-length msg is set to null so the fixed message is used instead.
                        if (message.length() > 0) {
                        } else {
                            message = null;
                        }

                        if (message != null) {
                            data.setValue(Result.FACTORY.withState(new ViewState.Error(message, null, 2, null)));
                            return;
                        }
                    }

                    message = "服务器异常，无法获取数据";
                    data.setValue(Result.FACTORY.withState(new ViewState.Error(message, null, 2, null)));
                    return;
                }
            }
        }

        // Reached for a null response, a non-2xx status or a null body.
        message = "服务器异常，无法获取数据";
        data.setValue(Result.FACTORY.withState(new ViewState.Error(message, null, 2, null)));
    }
}
