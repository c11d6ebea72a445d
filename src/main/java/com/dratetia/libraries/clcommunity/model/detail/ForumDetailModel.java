/*
 * Forum detail response: getData returns one ForumDetailData that bundles a topic, a TopicUser, a
 * forum, the list of admiring users and the extra info counters.
 */
package com.dratetia.libraries.clcommunity.model.detail;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;

import java.util.List;

/**
 * 论坛详情数据实体
 */
public class ForumDetailModel extends BaseResponse {

    /**
     * Null until Gson fills it or setData is called.
     */
    private ForumDetailData data;

    public ForumDetailData getData() {
        return data;
    }

    public void setData(ForumDetailData data) {
        this.data = data;
    }

    /**
     * Has no logic of its own; callers read its public fields directly, and any of them may be
     * null.
     */
    public static class ForumDetailData {

        public ForumTopicModel topic;
        public TopicUser user;
        public ForumModel forum;
        public List<UserInfo> admire_users;
        /**
         * 收藏数，点赞数等
         */
        public ExInfoModel ex_info;
    }

}
