/*
 * Response carrying a list of car groups, each with a name, an id and its own list of series
 * items.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarGroupResponse extends BaseResponse {
    private List<CarGroup> data;

    public List<CarGroup> getData() {
        return data;
    }

    public void setData(List<CarGroup> data) {
        this.data = data;
    }

    /**
     * Group fields are public and read directly, unlike the private data list behind getData and
     * setData.
     */
    public static class CarGroup {
        public String GroupName;
        public String GroupId;
        public List<CarSerialItem> GroupList;
    }
}
