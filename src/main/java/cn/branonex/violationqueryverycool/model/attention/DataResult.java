/*
 * Extends BaseResponse with a list of AttentionData.AttentionPage entries. The list is null until
 * it is set or parsed in.
 */
package cn.branonex.violationqueryverycool.model.attention;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import java.util.List;

public class DataResult extends BaseResponse {

    private List<AttentionData.AttentionPage> data;

    public List<AttentionData.AttentionPage> getData() {
        return data;
    }

    public void setData(List<AttentionData.AttentionPage> data) {
        this.data = data;
    }

}
