/*
 * Loads topic detail for the stored atlas id through the shared TopicRepository and passes the
 * result or failure straight to the caller's callback.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter;

import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api.TopicRepository;

/**
 * 热图列表业务处理类
 */
public class AtlasListPresenter {

    private final TopicRepository repository;
    private String atlasId;


    public AtlasListPresenter() {
        this.repository = TopicRepository.getInstance();
    }

    public void setAtlasId(String atlasId) {
        this.atlasId = atlasId;
    }

    public void loadDetail(final ResultCallback<ApiResponse<TopicResponse>> callback) {
        // Call setAtlasId first: with a null or empty id the repository returns early and neither
        // callback method runs.
        repository.getTopicDetail(atlasId, new ResultCallback<ApiResponse<TopicResponse>>() {
            @Override
            public void onSuccess(ApiResponse<TopicResponse> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
