/*
 * Response body wrapping a TopicDetailData: one topic, a list of ReplyToMeModel posts, maps of
 * UserInfo and ReplyToMeModel keyed by string, and an ExInfoModel. All parts are stored and
 * returned as references, with no copying or checking.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.BaseResponse;

import com.dratetia.libraries.clcommunity.model.forum.ExInfoModel;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class TopicDetailResponse extends BaseResponse {
    private TopicDetailData data;

    public TopicDetailData getData() {
        return data;
    }

    public void setData(TopicDetailData data) {
        this.data = data;
    }

    public static class TopicDetailData {
        private ForumTopicModel topic;
        private Map<String, UserInfo> user;
        private List<ReplyToMeModel> post;
        /**
         * ex_info is public and has no accessor, so code reads and writes it directly rather than
         * through a getter or setter.
         */
        public ExInfoModel ex_info;
        /**
         * quote pairs string keys with ReplyToMeModel values, while post holds its ReplyToMeModel
         * items as an ordered list.
         */
        private Map<String, ReplyToMeModel> quote;
        public List<ReplyToMeModel> getPost() {
            return post;
        }

        public void setPost(List<ReplyToMeModel> post) {
            this.post = post;
        }

        public Map<String, UserInfo> getUser() {
            return user;
        }

        public void setUser(Map<String, UserInfo> user) {
            this.user = user;
        }

        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public Map<String, ReplyToMeModel> getQuote() {
            return quote;
        }

        public void setQuote(Map<String, ReplyToMeModel> quote) {
            this.quote = quote;
        }
    }
}
