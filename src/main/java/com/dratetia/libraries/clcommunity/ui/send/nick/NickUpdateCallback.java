/*
 * Maps the outcome of the nickname update request onto the UiState held by the LiveData that
 * NickRepository returned, with one success case and three distinct error cases.
 */
package com.dratetia.libraries.clcommunity.ui.send.nick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import kotlin.jvm.internal.Intrinsics;

/**
 * 提交昵称修改请求时返回的数据结果
 */
public final class NickUpdateCallback implements Callback<BaseResponse> {

    /**
     * This is the same instance NickRepository returned to its caller, so each setValue here
     * reaches that caller's observers.
     */
    final MutableLiveData data;

    NickUpdateCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        data.setValue(UiState.Companion.error("网络错误", t));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (response.isSuccessful()) {
            String msg;

            BaseResponse body = response.body();
            // Success needs both a body and code 1. A missing body and a body with a null message
            // both fall back to the same fixed text, and no throwable is attached.
            if (body != null && body.getCode() == 1) {
                data.setValue(UiState.Companion.success());
            } else {
                if (body != null) {
                    msg = body.getMsg();
                } else {
                    msg = "服务器异常，返回数据为空";
                }
                if (msg == null) {
                    msg = "服务器异常，返回数据为空";
                }

                data.setValue(UiState.Companion.error(msg, null));
            }
        } else {
            // A non-2xx status gets its own fixed message, separate from the empty-body text and
            // from the transport failure in onFailure, which is the only error case that carries
            // the throwable.
            data.setValue(UiState.Companion.error("服务器异常，无法获取数据", null));
        }
    }
}
