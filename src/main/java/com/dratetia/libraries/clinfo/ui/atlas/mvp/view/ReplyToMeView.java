package com.dratetia.libraries.clinfo.ui.atlas.mvp.view;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public interface ReplyToMeView<T> {
    void showMessage(String message);

    void addReply(ReplyToMeModel reply);

    void removeReply(ReplyToMeModel reply);

    /**
     * Caches one quoted reply by its floor, while cacheUserInfos caches a map of users keyed by
     * id.
     */
    void cacheReply(String floor, ReplyToMeModel reply);

    void cacheUserInfo(String pid, ClInfoUserInfo user);

    void hideLoading();

    void cacheUserInfos(Map<String, ClInfoUserInfo> userInfoMap);

    void showCount(int count);

    void showEmpty();

    void showError(String message);

    /**
     * Takes a whole list, while addReply takes a single item.
     */
    void showReplies(List<ReplyToMeModel> repliesList);

    void showRefresh();

    void clearList();

    void showNoMore();

    void showFailed();

    void setZanEnabled(boolean enabled);

    /**
     * The like icon's image resource.
     */
    void showUnread(int unread);

    void scrollToTopFloor();

    void setCommentCount(String count);

    void showShareDialog();

    void stopRefresh();

    void onTopicLoaded(TopicResponse topic);

    void onRetry();
}
