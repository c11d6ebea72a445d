/*
 * Binds the detail reply for one topic: besides the base response fields it holds a TopicDetail
 * pairing a ForumTopicModel with a UserInfo. Both levels are plain getter and setter holders, and
 * nothing here checks for null.
 */
package com.dratetia.libraries.clcommunity.model.forum;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

public class TopicDetailResponse extends BaseResponse {

    private TopicDetail data;

    public TopicDetail getData() {
        return data;
    }

    public void setData(TopicDetail data) {
        this.data = data;
    }

    public static class TopicDetail {
        private ForumTopicModel topic;
        private UserInfo user;

        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }
}
