/*
 * Turns the result of one Retrofit call into a final TopicAction on the given LiveData, tagged
 * with the topic id it was created with. A transport failure, a non-2xx status, a missing body or
 * a body code other than 1 each give an error state. Only code 1 gives success.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicAction;

public final class ResultCallback implements Callback<BaseResponse> {
    final MutableLiveData data;
    final String tid;

    ResultCallback(MutableLiveData data, String tid) {
        this.data = data;
        this.tid = tid;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        data.setValue(new TopicAction(tid, UiState.Companion.error("网络错误", t)));
    }

    @Override
    public void onResponse(
            Call<BaseResponse> call,
            Response<BaseResponse> response
    ) {
        if (response != null) {
            if (!response.isSuccessful()) {
                data.setValue(new TopicAction(tid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                return;
            }
            BaseResponse body = response.body();
            // A body with code 0 and a message posts that message. The same body with a null
            // message posts the fixed empty-data text instead.
            if (body == null || body.getCode() != 1) {
                String msg = body != null ? body.getMsg() : null;
                data.setValue(new TopicAction(tid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null)));
                return;
            }
            data.setValue(new TopicAction(tid, UiState.Companion.success()));
        }
    }
}
