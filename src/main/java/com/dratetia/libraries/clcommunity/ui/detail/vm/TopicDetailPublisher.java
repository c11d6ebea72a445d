/*
 * A Kotlin two-argument function that publishes a loaded topic and its user into a TopicViewModel,
 * adding the extra info and forum taken from the same detail result.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;

final class TopicDetailPublisher extends Lambda implements Function2 {
    final ForumDetailModel forumDetail;

    final TopicDetailObserver topicObserver;

    @Override
    public Object invoke(Object o, Object o2) {
        // Arguments arrive untyped, in topic then user order; Unit is returned to meet the Kotlin
        // function contract.
        handleTopicUser((ForumTopicModel) o, (TopicUser) o2);
        return Unit.INSTANCE;
    }

    public final void handleTopicUser(final ForumTopicModel topic, TopicUser user) {
        ForumDetailModel.ForumDetailData data;
        ForumDetailModel.ForumDetailData data2;
        TopicViewModel.topicDetailOf(topicObserver.topicViewModel).setValue(new ForumTopicWrapper(
                topic, user,
                (data = forumDetail.getData()) != null ? data.ex_info : null,
                (data2 = forumDetail.getData()) != null ? data2.forum : null
        ));
        // replyRequestOf returns the topicId field, so this starts the topic list load;
        // topicDetail is set first so the list mapping sees this topic's type.
        TopicViewModel.replyRequestOf(topicObserver.topicViewModel).setValue(topic.tid);
    }

    TopicDetailPublisher(ForumDetailModel forumDetailModel, TopicDetailObserver topicObserver) {
        super(2);
        this.forumDetail = forumDetailModel;
        this.topicObserver = topicObserver;
    }
}
