/*
 * Response body whose data field is a list of AvatarGroup entries, read and replaced through a
 * plain getter and setter.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class ListResponse extends BaseResponse {

    private List<AvatarGroup> data;

    public List<AvatarGroup> getData() {
        return data;
    }

    public void setData(List<AvatarGroup> data) {
        this.data = data;
    }
}
