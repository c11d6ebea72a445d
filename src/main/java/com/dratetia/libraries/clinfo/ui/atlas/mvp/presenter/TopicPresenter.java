/*
 * Sends a cancel-admire request for the stored topic id through the shared AtlasRepository and
 * passes the outcome to the caller's callback unchanged.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter;

import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api.AtlasRepository;

public class TopicPresenter {

    private final AtlasRepository repository;
    private String topicId;


    public TopicPresenter() {
        this.repository = AtlasRepository.getInstance();
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * 取消赞赏口袋热图
     */
    public void cancelAdmire(final ResultCallback<BaseResponse> callback) {
        // setTopicId must be called first, because the id goes to the repository without any null
        // or empty check.
        repository.cancelTopicAdmire(topicId, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }
}
