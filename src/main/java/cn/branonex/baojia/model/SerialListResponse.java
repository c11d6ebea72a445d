/*
 * Response with a list of rank conditions, reachable both through the public field data and
 * through getData and setData.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SerialListResponse extends BaseResponse {
    public List<RankCondition> data;

    public List<RankCondition> getData() {
        return data;
    }

    public void setData(List<RankCondition> data) {
        this.data = data;
    }
}
