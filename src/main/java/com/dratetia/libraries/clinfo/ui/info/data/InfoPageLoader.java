/*
 * Fetches pages of feed items for one topic, ten per request, and keeps the paging cursor in pos
 * between calls. refresh requests with a null cursor and loadMore sends the current one. Both
 * store the pos returned by the server, so the next loadMore continues from it. Results and
 * failures go to the ResultCallback, and a missing or rejected body is reported as a
 * NullPointerException.
 */
package com.dratetia.libraries.clinfo.ui.info.data;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.support.http.ApiClient;

public class InfoPageLoader {
    private final InfoApi api;
    private final String topicId;
    private final String sortType;
    private final String token;

    public InfoPageLoader(String topicId, String sortType, String token) {
        this.topicId = topicId;
        this.sortType = sortType;
        this.token = token;
        api = ApiClient.createService(InfoApi.class);
    }

    /**
     * Paging cursor, null until a response carries one. loadMore reads it when the request is
     * built, and a response without a pos leaves it unchanged.
     */
    public String pos;

    public void loadMore(final ResultCallback<ApiResponse<TopicPage<InfoItem>>> callback) {
        api.getNewsList(pos, topicId, 10, sortType, token).enqueue(new Callback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call, Response<ApiResponse<TopicPage<InfoItem>>> response) {
                ApiResponse<TopicPage<InfoItem>> apiResponse = response.body();
                // Retrofit yields a null body for non-2xx replies, so those reach onError too.
                // Unlike refresh, this path checks neither the code nor whether the topic list is
                // empty.
                if (apiResponse != null && apiResponse.data != null) {
                    // The callback runs before pos is advanced, so code inside onSuccess still
                    // sees the previous cursor.
                    callback.onSuccess(response.body());
                    if (apiResponse.data != null && apiResponse.data.getPos() != null) {
                        pos = apiResponse.data.getPos();
                    }
                } else {
                    callback.onError(new NullPointerException());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public void refresh(final ResultCallback<ApiResponse<TopicPage<InfoItem>>> callback) {
        api.getNewsList(null, topicId, 10, sortType, token).enqueue(new Callback<ApiResponse<TopicPage<InfoItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<TopicPage<InfoItem>>> call, Response<ApiResponse<TopicPage<InfoItem>>> response) {
                ApiResponse<TopicPage<InfoItem>> apiResponse = response.body();
                if (apiResponse != null && apiResponse.data != null && apiResponse.code == 1 && apiResponse.data.getTopic() != null && !apiResponse.data.getTopic().isEmpty()) {
                    callback.onSuccess(apiResponse);
                } else {
                    callback.onError(new NullPointerException());
                }
                // This runs whether the callback got success or an error. A reply that fails the
                // checks above but still carries data with a pos therefore still advances the
                // cursor.
                if (apiResponse != null && apiResponse.data != null && apiResponse.data.getPos() != null) {
                    pos = apiResponse.getData().getPos();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TopicPage<InfoItem>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
