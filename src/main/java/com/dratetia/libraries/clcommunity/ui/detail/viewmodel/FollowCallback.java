/*
 * Turns the reply to a follow request into a Resource posted on the LiveData it was given. Success
 * carries the uid paired with 1, and every other outcome posts an error with a message.
 * FollowViewModel.follow creates one instance for each call.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

public final class FollowCallback implements Callback<BaseResponse> {
    final MutableLiveData data;
    final String uid;

    FollowCallback(MutableLiveData data, String u) {
        super();
        this.data = data;
        this.uid = u;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable e) {
        // On a transport failure the throwable is ignored and a fixed message is posted, so
        // observers cannot see the cause.
        this.data.setValue(Resource.Companion.error("网络错误,请稍后重试"));
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // A null response posts nothing, so the LiveData keeps its last value, which is the
        // loading state when follow created it.
        if (response == null)
            return;
        if (response.isSuccessful()) {
            BaseResponse baseResponse = response.body();
            // Only a parsed body with code 1 counts as success. A null body or any other code
            // falls through to the error branch.
            if (baseResponse != null && baseResponse.getCode() == 1) {
                // user id paired with the new follow state
                this.data.setValue(Resource.Companion.success(new Pair(this.uid, 1)));
            } else {
                // Uses the server's message, or a fixed text when the body or its message is null.
                String message = baseResponse != null ? baseResponse.getMsg() : null;
                if (message == null)
                    message = "服务器异常，返回数据为空";
                this.data.setValue(Resource.Companion.error(message));
            }
        } else {
            this.data.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
        }
    }
}
