/*
 * Handles results of the id-only topic-detail request for a TopicViewModel. Each result's view
 * state goes to postState. When the result carries a detail, its topic and user are passed to
 * CommunityExtKt.whenAllNotNull along with a TopicDetailPublisher bound to that detail. That
 * publisher is what sets topicDetail and starts the list load.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class TopicDetailObserver implements Observer<Result<ForumDetailModel>> {
    final TopicViewModel topicViewModel;

    @Override
    public void onChanged(Result<ForumDetailModel> it) {
        handleTopicResult(it);
    }

    public final void handleTopicResult(Result<ForumDetailModel> it) {
        if (it != null) {
            ViewState state = it.getState();
            if (state != null) {
                // The state goes to postState, not topicState, which only the reply-based detail
                // request fills.
                TopicViewModel.postStateOf(topicViewModel).setValue(state);
            }
        }
        if (it != null) {
            final ForumDetailModel forumDetail = it.getValue();
            if (forumDetail != null) {
                ForumDetailModel.ForumDetailData data = forumDetail.getData();
                ForumTopicModel topic = data != null ? data.topic : null;
                ForumDetailModel.ForumDetailData data2 = forumDetail.getData();
                // 话题和用户都不为空时才发布详情
                CommunityExtKt.whenAllNotNull(
                        topic,
                        data2 != null ? data2.user : null,
                        (Function2) new TopicDetailPublisher(forumDetail, this));
            }
        }
    }

    TopicDetailObserver(TopicViewModel topicViewModel) {
        this.topicViewModel = topicViewModel;
    }
}
