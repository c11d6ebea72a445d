/*
 * Immutable value holder that pairs a required topic model with an optional user, extra info and
 * forum, and builds equality, hash and text from all four fields.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;

public final class ForumTopicWrapper {

    private final ForumTopicModel model;

    private final TopicUser user;

    private final ExInfoModel exInfo;

    private final ForumModel forum;

    /**
     * Throws at once if the topic model is null; the user, extra info and forum may each be null
     * and are stored as given.
     */
    public ForumTopicWrapper(ForumTopicModel forumTopicModel, TopicUser topicUser, ExInfoModel exInfoModel, ForumModel forumModel) {
        Intrinsics.checkParameterIsNotNull(forumTopicModel, "model");
        this.model = forumTopicModel;
        this.user = topicUser;
        this.exInfo = exInfoModel;
        this.forum = forumModel;
    }

    public final ForumTopicModel getModel() {
        return this.model;
    }

    public final TopicUser getUser() {
        return this.user;
    }

    public final ForumModel getForum() {
        return this.forum;
    }

    public final ExInfoModel getExInfo() {
        return this.exInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ForumTopicWrapper) {
                ForumTopicWrapper forumTopicWrapper = (ForumTopicWrapper) obj;
                // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so
                // wrappers with the same four values, nulls included, compare equal.
                if (Intrinsics.areEqual(this.model, forumTopicWrapper.model) && Intrinsics.areEqual(this.user, forumTopicWrapper.user) && Intrinsics.areEqual(this.exInfo, forumTopicWrapper.exInfo) && Intrinsics.areEqual(this.forum, forumTopicWrapper.forum)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ForumTopicModel forumTopicModel = this.model;
        int i = 0;
        // Each field is folded in as running = (running + fieldHash) * 31, with 0 for a null field
        // and no multiply after the last one. For example, a model hash of 1 with the other three
        // fields null gives ((1 * 31 + 0) * 31 + 0) * 31 + 0 = 29791.
        int hashCode = (forumTopicModel != null ? forumTopicModel.hashCode() : 0) * 31;
        TopicUser topicUser = this.user;
        int hashCode2 = (hashCode + (topicUser != null ? topicUser.hashCode() : 0)) * 31;
        ExInfoModel exInfoModel = this.exInfo;
        int hashCode3 = (hashCode2 + (exInfoModel != null ? exInfoModel.hashCode() : 0)) * 31;
        ForumModel forumModel = this.forum;
        if (forumModel != null) {
            i = forumModel.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        // Relies on each field's own toString; a null field prints as "null".
        return "ForumTopicWrapper(model=" + this.model + ", user=" + this.user + ", exInfo=" + this.exInfo + ", forum=" + this.forum + ")";
    }
}
