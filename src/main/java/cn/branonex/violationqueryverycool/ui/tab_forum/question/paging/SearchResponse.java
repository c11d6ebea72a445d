/*
 * Models a search response: the data part holds a list of topics, maps keyed by string for users
 * and posts, a position string, a forum, and a display block of title, picture and jump strings.
 * Each nested class is a mutable bean whose accessors store and return values as given, so any
 * field left unset stays null. BaseResponse supplies the shared response fields.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;

import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.List;
import java.util.Map;

public class SearchResponse extends BaseResponse {

    /**
     * Null until setData is called, so callers reading getData must handle that case.
     */
    private SearchData data;

    public SearchData getData() {
        return data;
    }

    public void setData(SearchData data) {
        this.data = data;
    }

    public static class SearchData {

        // 搜索的问题
        private List<ForumTopicModel> topic;
        // 用户集合
        private Map<String, UserInfo> user;


        /**
         * Kept as an opaque string; nothing here parses or checks its format.
         */
        private String pos;

        /**
         * Keyed by string like the user map; the key format is not checked here.
         */
        private Map<String, ReplyToMeModel> post;

        private ForumModel forum;

        /**
         * Null until setInfo is called.
         */
        private SearchInfo info;


        public void setTopic(List<ForumTopicModel> topic) {
            this.topic = topic;
        }

        public List<ForumTopicModel> getTopic() {
            return topic;
        }


        public Map<String, UserInfo> getUser() {
            return user;
        }

        public void setUser(Map<String, UserInfo> user) {
            this.user = user;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }


        public Map<String, ReplyToMeModel> getPost() {
            return post;
        }

        public void setPost(Map<String, ReplyToMeModel> post) {
            this.post = post;
        }

        public ForumModel getForum() {
            return forum;
        }

        public void setForum(ForumModel forum) {
            this.forum = forum;
        }

        public SearchInfo getInfo() {
            return info;
        }

        public void setInfo(SearchInfo info) {
            this.info = info;
        }

        /**
         * Three plain strings with no validation; title, picture and jump are stored exactly as
         * given.
         */
        public static class SearchInfo {
            private String title;
            private String pic;
            private String jump;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getJump() {
                return jump;
            }

            public void setJump(String jump) {
                this.jump = jump;
            }
        }
    }
}
