package cn.branonex.violationqueryverycool.model.attention;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.List;

/**
 * A page of the users one follows or who follow one, with the cursor of the next page.
 */
public class AttentionData extends BaseResponse {
    private AttentionPage data;

    public AttentionPage getData() {
        return data;
    }

    public static class AttentionPage {
        /** the following and follower lists send the users as "user", the search as "list" */
        private List<UserInfo> user;
        private List<UserInfo> list;
        private String pos;

        public List<UserInfo> getUser() {
            return user;
        }

        public List<UserInfo> getList() {
            return list;
        }

        public String getPos() {
            return pos;
        }
    }
}
