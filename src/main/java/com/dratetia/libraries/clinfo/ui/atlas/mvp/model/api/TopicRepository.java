/*
 * Loads a topic's detail through an InfoApi service built at construction and hands the Retrofit
 * result to a ResultCallback. getInstance returns one shared instance, created lazily by a holder
 * class.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.text.TextUtils;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.support.http.ApiClient;

public class TopicRepository {

    private final InfoApi api;

    public static TopicRepository getInstance() {
        return TopicRepository.SingletonHolder.INSTANCE;
    }

    public TopicRepository() {
        this.api = ApiClient.createService(InfoApi.class);
    }

    private static class SingletonHolder {
        private static final TopicRepository INSTANCE = new TopicRepository();
    }

    public void getTopicDetail(String topicId, final ResultCallback<ApiResponse<TopicResponse>> callback) {
        // A null or empty topicId returns without a request, so the callback is never invoked and
        // a caller waiting on it gets no reply.
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        api.getTopicDetail(topicId).enqueue(new Callback<ApiResponse<TopicResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicResponse>> call, Response<ApiResponse<TopicResponse>> response) {
                // Reached for error statuses too, with a null body in that case.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicResponse>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
