/*
 * Handles a request whose body carries a ForumMainList. The outcome is written into the given
 * MutableLiveData either as a success Resource with that list or as an error with a message.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.ForumMainList;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TopicListCallback implements Callback<ApiResponse<ForumMainList>> {
    final MutableLiveData data;

    TopicListCallback(MutableLiveData data) {
        super();
        this.data = data;
    }

    @Override
    public void onFailure(Call<ApiResponse<ForumMainList>> call, Throwable t) {
        // setValue must run on the main thread, and Retrofit on Android delivers enqueue callbacks
        // there by default.
        data.setValue(Resource.Companion.error("网络错误"));
    }

    @Override
    public void onResponse(Call<ApiResponse<ForumMainList>> call, Response<ApiResponse<ForumMainList>> response) {
        if (response.isSuccessful()) {
            ApiResponse<ForumMainList> body = response.body();
            // Code 1 is the only success value. Any other code, or a missing body, is reported
            // using the server's msg or a fixed fallback text.
            if (body == null || body.getCode() != 1) {
                String msg = body != null ? body.getMsg() : null;
                if (msg == null) {
                    msg ="服务器异常，返回数据为空";
                }
                data.setValue(Resource.Companion.error(msg));
            } else {
                ForumMainList result = body.data;
                data.setValue(Resource.Companion.success(result));
            }
        } else {
            data.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
        }
    }
}
