/*
 * Pairs one forum topic with the user found for that topic's uid; the list view model sets the
 * topic right after construction, while the user may stay null when no match exists.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;

/**
 * 活动列表Item
 */
public final class ActivityItem {

    private TopicUser user;

    public ForumTopicModel topic;

    @NonNull
    public final ForumTopicModel getTopic() {
        // Reading the topic before setTopic has run throws Kotlin's uninitialized-property
        // exception instead of returning null.
        ForumTopicModel value = topic;
        if (value == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        return value;
    }

    public final void setTopic(@NonNull ForumTopicModel value) {
        // Rejects a null topic by throwing, so the getter's null check only fires when the setter
        // was never called.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        topic = value;
    }

    @Nullable
    public final TopicUser getUser() {
        return user;
    }

    public final void setUser(@Nullable TopicUser value) {
        user = value;
    }
}
