/*
 * Sends an admire request for the stored atlas id through the shared AtlasRepository and forwards
 * both outcomes unchanged to the caller's callback.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter;

import com.dratetia.libraries.clinfo.base.ResultCallback;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api.AtlasRepository;

/**
 * 热图属性业务处理
 */
public class AtlasInfoPresenter {

    private final AtlasRepository repository;
    private String atlasId;

    public AtlasInfoPresenter() {
        this.repository = AtlasRepository.getInstance();
    }

    public void setAtlasId(String atlasId) {
        this.atlasId = atlasId;
    }

    /**
     * 赞赏口袋热图
     *
     * @param callback 回调
     */
    public void admire(final ResultCallback<BaseResponse> callback) {
        // setAtlasId must run first, because atlasId is passed as is and the repository does not
        // check it for null or empty.
        repository.admireTopic(atlasId, new ResultCallback<BaseResponse>() {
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
