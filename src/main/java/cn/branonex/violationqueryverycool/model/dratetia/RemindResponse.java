/*
 * Response body wrapping a RemindData: a list of ReplyMeMsgModel reminders together with maps of
 * UserInfo and ForumModel keyed by string, a pos string and unread_reminds held as a String. The
 * nested class only stores and returns these references, with no copying or checks.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumModel;

import java.util.HashMap;
import java.util.List;

public class RemindResponse extends BaseResponse {
    private RemindData data;

    public RemindData getData() {
        return data;
    }

    public void setData(RemindData data) {
        this.data = data;
    }

    public static class RemindData {
        private List<ReplyMeMsgModel> remind;
        /**
         * users and forums are typed as HashMap rather than Map, so the setters accept only
         * HashMap instances and callers get the concrete type back.
         */
        private HashMap<String, UserInfo> users;
        private HashMap<String, ForumModel> forums;
        private String pos;
        /**
         * unread_reminds is a String, so callers must parse it themselves before doing any
         * arithmetic.
         */
        private String unread_reminds;

        public List<ReplyMeMsgModel> getRemind() {
            return remind;
        }

        public void setRemind(List<ReplyMeMsgModel> remind) {
            this.remind = remind;
        }

        public HashMap<String, UserInfo> getUsers() {
            return users;
        }

        public void setUsers(HashMap<String, UserInfo> users) {
            this.users = users;
        }

        public HashMap<String, ForumModel> getForums() {
            return forums;
        }

        public void setForums(HashMap<String, ForumModel> forums) {
            this.forums = forums;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getUnread_reminds() {
            return unread_reminds;
        }

        public void setUnread_reminds(String unread_reminds) {
            this.unread_reminds = unread_reminds;
        }
    }
}
