/*
 * Response wrapper whose data groups BarCategoryModel lists under string keys, alongside the
 * fields BaseResponse supplies; getData returns the stored map itself.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

import java.util.HashMap;
import java.util.List;

public class ForumGroupResponse extends BaseResponse {

    private HashMap<String,List<BarCategoryModel>> data;

    public HashMap<String, List<BarCategoryModel>> getData() {
        return data;
    }

    public void setData(HashMap<String, List<BarCategoryModel>> data) {
        this.data = data;
    }
}
