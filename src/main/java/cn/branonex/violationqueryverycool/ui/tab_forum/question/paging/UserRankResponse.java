package cn.branonex.violationqueryverycool.ui.tab_forum.question.paging;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;

import java.util.List;

/**
 * The answerers' ranking and the user's own place in it.
 */
public class UserRankResponse extends BaseResponse {
    private UserRankData data;

    public UserRankData getData() {
        return data;
    }

    public static class UserRankData {
        private List<UserInfo> list;
        private UserInfo user;

        public List<UserInfo> getList() {
            return list;
        }

        public UserInfo getUser() {
            return user;
        }
    }
}
