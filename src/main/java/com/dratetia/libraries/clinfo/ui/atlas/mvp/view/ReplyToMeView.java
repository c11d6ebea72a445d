package com.dratetia.libraries.clinfo.ui.atlas.mvp.view;

import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;
import com.dratetia.libraries.clinfo.model.topic.TopicResponse;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public interface ReplyToMeView<T> {
    /**
     * Overloaded: the two-argument form below also passes a replyId.
     */
    void showReply(ReplyToMeModel reply);

    void showHint(String hint);

    void showWarning(String hint);

    void showMessage(String message);

    void showTopic(TopicResponse topic);

    void setRefreshing(boolean refreshing);

    /**
     * Takes a whole list, while appendReply takes a single item.
     */
    void showReplies(List<ReplyToMeModel> repliesList);

    void appendReply(ReplyToMeModel reply);

    void hideLoading();

    void showRefresh();

    void showError();

    void showEmpty();

    void showNoNetwork();

    void showRetry();

    void showSuccess();

    void showLoadMoreError();

    void showNoMore();

    void showContent();

    /**
     * Receives one user by id, while showUsers receives a map keyed by id.
     */
    void showUserInfo(String id, ClInfoUserInfo mUserInfo);

    void showReply(String replyId, ReplyToMeModel replyToMe);

    void showUsers(Map<String, ClInfoUserInfo> userInfoMap);

    /**
     * The unread count and the plain count are reported through separate calls.
     */
    void showUnread(int unreadCount);

    void showCount(int count);
}
