/*
 * Response wrapper that adds a single ForumModel payload in data to the fields inherited from
 * BaseResponse; data stays null until it is set.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

public class ForumDetailResponse extends BaseResponse {

    public ForumModel data;


    public ForumModel getData() {
        return data;
    }

    public void setData(ForumModel data) {
        this.data = data;
    }


}
