/*
 * Maps the reply to the request the view model sends through setGoodAnswer into one success Result
 * holding an AdoptResult, and tells outcomes apart only by its status number. Status 1 is posted
 * when the body code equals successCode; it is built from tid2 and pid2 and goes to successData.
 * Every other case goes through invoke and posts status 2, built from tid and pid, to data. The
 * shown caller passes the same LiveData and the same ids for both pairs.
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

public final class LikeResultCallback implements Callback<BaseResponse> {
    final int successCode;
    final MutableLiveData data;
    final String tid;
    final String pid;
    final MutableLiveData successData;
    final String tid2;
    final String pid2;

    public LikeResultCallback(int successCode, MutableLiveData data, String tid, String pid, MutableLiveData successData, String tid2, String pid2) {
        this.successCode = successCode;
        this.data = data;
        this.tid = tid;
        this.pid = pid;
        this.successData = successData;
        this.tid2 = tid2;
        this.pid2 = pid2;
    }

    @Override
    public void onFailure(@Nullable Call<BaseResponse> call, @Nullable Throwable t) {
        // A transport failure is reported just like a rejected reply, as a success Result with
        // status 2, so observers must read the status and not the Result kind.
        data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse> call, @Nullable Response<BaseResponse> response) {
        Response successfulResponse;
        String message = null;
        if (response != null && (successfulResponse = response.isSuccessful() ? response : null) != null) {
            BaseResponse it;
            if ((it = (BaseResponse) successfulResponse.body()) != null) {
                // Example: with successCode 1, a body code of 1 posts status 1; a code of 0 takes
                // the message path and ends in status 2.
                if (it.getCode() == successCode) {
                    successData.setValue(Result.FACTORY.success(new AdoptResult(tid2, pid2, 1, null, null)));
                    return;
                } else {
                    message = it.getMsg();
                    if (message != null) {
                        // An empty msg is treated like a missing one, and both lead to the same
                        // invoke call.
                        if (message.length() > 0) {

                        } else {
                            message = null;
                        }

                        if (message != null) {
                            invoke(message);
                            return;
                        }
                    }

                    message = "服务器异常，无法获取数据";
                    invoke(message);
                    return;
                }
            }
        }

        // Reached for a null response, a non-2xx status or a null body.
        message = "服务器异常，无法获取数据";
        invoke(message);
    }

    /**
     * Shared end for the three rejection paths of onResponse, so each of them posts the same value
     * to data.
     */
    private void invoke(String message) {
        // the message only goes into this error state, which is not posted; the result carries status 2 without it
        ViewState error = new ViewState.Error(message, null, 2, null);
        data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
    }
}
