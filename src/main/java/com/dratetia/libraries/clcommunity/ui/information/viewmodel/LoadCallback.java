/*
 * Retrofit callback that turns a topic-list response into Resource states on one LiveData and the
 * payload on another. Success needs both an HTTP success and a body with code 1. Every other
 * outcome writes a failure with a message and leaves the detail holder untouched.
 */
package com.dratetia.libraries.clcommunity.ui.information.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.tag.TagTopicList;
import com.branonex.libries.topic.api.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoadCallback implements Callback<ApiResponse<TagTopicList>> {

    final MutableLiveData topics;
    final MutableLiveData detail;

    LoadCallback(MutableLiveData aTopics, MutableLiveData aDetail) {
        topics = aTopics;
        detail = aDetail;
    }

    @Override
    public void onFailure(Call<ApiResponse<TagTopicList>> call, final Throwable t) {
        // Transport errors arrive here; the throwable is kept next to a fixed message.
        topics.setValue(Resource.Companion.failure("网络错误", t));
    }

    @Override
    public void onResponse(Call<ApiResponse<TagTopicList>> call, Response<ApiResponse<TagTopicList>> response) {
        // A null response returns without any update, so topics keeps its previous state, such as
        // loading.
        if (response == null) return;
        if (response.isSuccessful()) {
            final ApiResponse<TagTopicList> body = response.body();
            // code 1 marks a successful result
            if (body != null && body.getCode() == 1) {
                final TagTopicList data = body.data;
                topics.setValue(Resource.Companion.success());
                detail.setValue(data);
            } else {
                String msg = "服务器异常，返回数据为空";
                // The server's own message is used when present; otherwise a fixed text is used,
                // also when the body is null.
                if (body != null && body.getMsg() != null) {
                    msg = body.getMsg();
                }
                topics.setValue(Resource.Companion.failure(msg, null));
            }
        } else {
            topics.setValue(Resource.Companion.failure("服务器异常，无法获取数据", null));
        }
    }
}
