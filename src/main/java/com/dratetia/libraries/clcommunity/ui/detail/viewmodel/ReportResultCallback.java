/*
 * Maps the reply to a setGoodAnswer request into one success Result holding an AdoptResult, and
 * writes the rejection posting inline in each branch. A body code equal to successCode posts
 * status 1, built from tid2 and pid2, to successData. A transport failure, a null or non-2xx
 * response, a null body or any other code posts status 2, built from tid and pid, to data. Because
 * every outcome is a success Result, the status number is the only sign of rejection. The view
 * model passes the same LiveData and ids for both pairs.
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

public final class ReportResultCallback implements Callback<BaseResponse> {
    final int successCode;
    final MutableLiveData data;
    final String tid;
    final String pid;
    final MutableLiveData successData;
    final String tid2;
    final String pid2;

    public ReportResultCallback(int successCode, MutableLiveData data, String tid, String pid, MutableLiveData successData, String tid2, String pid2) {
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
        // No HTTP reply yields the same status-2 result as a rejected reply.
        data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse> call, @Nullable Response<BaseResponse> response) {
        Response successfulResponse;
        String message = null;
        if (response != null && (successfulResponse = response.isSuccessful() ? response : null) != null) {
            BaseResponse it;
            if ((it = (BaseResponse) successfulResponse.body()) != null) {
                // Example: with successCode 1, a body code of 1 posts status 1 to successData; a
                // code of 0 posts status 2 to data.
                if (it.getCode() == successCode) {
                    successData.setValue(Result.FACTORY.success(new AdoptResult(tid2, pid2, 1, null, null)));
                    return;
                } else {
                    message = it.getMsg();
                    if (message != null) {
                        // A zero-length msg becomes null so it takes the same path as a missing
                        // msg; both branches post identical values.
                        if (message.length() > 0) {
                        } else {
                            message = null;
                        }

                        if (message != null) {
                            // the message only goes into this error state, which is not posted
                            ViewState error = new ViewState.Error(message, null, 2, null);
                            data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
                            return;
                        }
                    }

                    // Reached when msg is null or empty.
                    message = "服务器异常，无法获取数据";
                    ViewState error = new ViewState.Error(message, null, 2, null);
                    data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
                    return;
                }
            }
        }

        // Reached for a null response, a non-2xx status or a null body.
        message = "服务器异常，无法获取数据";
        ViewState error = new ViewState.Error(message, null, 2, null);
        data.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, null)));
    }
}
