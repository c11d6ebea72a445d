/*
 * Stores a ForumTopicModel given at construction. With no equals override, instances compare by
 * object identity.
 */
package com.dratetia.libraries.clcommunity.event;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

public final class TopicEvent {

    private ForumTopicModel mTopicModel;

    public TopicEvent(ForumTopicModel model) {
        this.mTopicModel = model;
    }
}
