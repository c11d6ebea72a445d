/*
 * Response wrapper whose data part holds a topic, a user profile and a list of admiring users, all
 * in public fields.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.support.clchelunhelper.model.forum.TopicModel;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;

import java.util.List;

public class PostResponse extends BaseResponse {

    private PostData data;

    public PostData getData() {
        return data;
    }

    public void setData(PostData data) {
        this.data = data;
    }

    public static class PostData {

        public TopicModel topic;
        public UserProfile user;
        public List<UserProfile> admire_users;
    }
}
