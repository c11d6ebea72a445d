/*
 * Wraps a single ForumModel as the data payload of a BaseResponse, through a public field and
 * matching accessors.
 */
package cn.branonex.violationqueryverycool.model.forum;

import cn.branonex.violationqueryverycool.model.BaseResponse;

public class ForumDetailResponse extends BaseResponse {

    public ForumModel data;

    public ForumModel getData() {
        return data;
    }

    public void setData(ForumModel data) {
        this.data = data;
    }
}
