/*
 * Fetches one page of posts for a topic and passes the Retrofit result to a PostListCallback. A
 * new InfoApi service is created for every request rather than kept in a field. One instance is
 * shared through a lazily loaded holder. The nested callback interface carries either the parsed
 * page or the failure.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.infodetail.InfoPage;
import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.support.http.ApiClient;

public class PostListRepository {

    public static PostListRepository getInstance() {
        return PostListRepository.SingletonHolder.INSTANCE;
    }

    public PostListRepository() {
    }

    private static class SingletonHolder {
        private static final PostListRepository INSTANCE = new PostListRepository();
    }

    public void getPostList(Context context, int style, final PostListCallback<ApiResponse<InfoPage>> callback, String topicId, String tag, int page, String crtid) {
        // When context is null or topicId is null or empty, nothing is requested and neither
        // callback method runs.
        if (context == null || TextUtils.isEmpty(topicId)) {
            return;
        }

        // offset of the first item, 20 items per page
        int start = 0;
        // Only style 6 pages by offset: page 3 gives start (3 - 1) * 20 = 40. Any other style
        // keeps start at 0.
        if (style == 6) {
            switch (style) {
                case 1:
                case 2:
                case 3:
                case 5:
                    page = 1;
                    break;
            }

            start = (page - 1) * 20;
        }

        // Uses the fixed path post/byctime and a page size of 20, the same step used to compute
        // start.
        ApiClient.createService(InfoApi.class).getPostList("post/byctime", null, topicId, start, 20, null, null, crtid).enqueue(new Callback<ApiResponse<InfoPage>>() {
            @Override
            public void onResponse(Call<ApiResponse<InfoPage>> call, Response<ApiResponse<InfoPage>> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<ApiResponse<InfoPage>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    public interface PostListCallback<T> {
        void onSuccess(T result);

        void onError(Throwable error);
    }
}
