/*
 * Response whose data object nests a list of BaseForumModel under the key forum, so the JSON shape
 * is data.forum[].
 */
package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class ForumListResponse extends BaseResponse {

    private ForumListData data;

    public ForumListData getData() {
        return data;
    }

    public void setData(ForumListData data) {
        this.data = data;
    }

    /**
     * Matches the nested data object and holds only the forum list.
     */
    public static class ForumListData {

        private List<BaseForumModel> forum;

        public List<BaseForumModel> getForum() {
            return forum;
        }

        public void setForum(List<BaseForumModel> forum) {
            this.forum = forum;
        }
    }
}
