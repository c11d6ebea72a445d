/*
 * Keeps the request parameters for a topic's post list, set through setParams. It asks the shared
 * PostListRepository for a page with them and forwards success and failure to the caller.
 */
package com.dratetia.libraries.clinfo.ui.atlas.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.infodetail.InfoPage;
import com.dratetia.libraries.clinfo.ui.atlas.mvp.model.api.PostListRepository;

public class PostListPresenter {

    private final PostListRepository model;
    private String topicId;
    private Context context;
    private int type;
    private int page;
    private String tag;

    public PostListPresenter() {
        model = PostListRepository.getInstance();
    }

    public void setParams(String topicId, Context context, int type, int page, String crtid) {
        this.topicId = topicId;
        this.context = context;
        this.type = type;
        this.page = page;
        // The crtid argument is kept in the tag field and later sent as the repository's crtid
        // argument.
        this.tag = crtid;
    }

    public void load(final PostListRepository.PostListCallback<ApiResponse<InfoPage>> callback) {
        // Same guard as the repository: without a context or topicId nothing is requested and the
        // callback is not called.
        if (context == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        model.getPostList(context, type, new PostListRepository.PostListCallback<ApiResponse<InfoPage>>() {
            @Override
            public void onSuccess(ApiResponse<InfoPage> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        }, topicId, null, page, tag);
    }
}
