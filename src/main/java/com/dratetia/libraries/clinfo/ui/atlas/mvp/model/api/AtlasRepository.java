/*
 * Sends admire and cancel-admire requests for a topic through one Retrofit service built at
 * construction and shared by both methods. Each method enqueues the call asynchronously and passes
 * the outcome to a ResultCallback. Any HTTP response goes to onSuccess with its body, and
 * transport failures go to onError. getInstance returns one shared instance held by a lazily
 * loaded holder class.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.support.http.ApiClient;

/**
 * 口袋热图资源库
 */
public class AtlasRepository {

    private final InfoApi api;

    public static AtlasRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AtlasRepository() {
        api = ApiClient.createService(InfoApi.class);
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once, on the first
         * getInstance call.
         */
        private static final AtlasRepository INSTANCE = new AtlasRepository();
    }


    /**
     * 赞赏口袋热图
     *
     * @param mTopicId 帖子的topicId
     * @param callback 回调
     */
    public void admireTopic(String mTopicId, final ResultCallback<BaseResponse> callback) {
        api.admireTopic(mTopicId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Non-2xx statuses also land here, and Retrofit gives a null body for them, so
                // callers may receive null.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 取消赞赏口袋热图
     */
    public void cancelTopicAdmire(String mTopicId, final ResultCallback<BaseResponse> callback) {
        api.cancelTopicAdmire(mTopicId).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }
}
