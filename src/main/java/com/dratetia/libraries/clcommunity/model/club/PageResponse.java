/*
 * Wraps one PagedData in a BaseResponse; data has no initial value, so getData returns null until
 * it is set.
 */
package com.dratetia.libraries.clcommunity.model.club;

import com.dratetia.libraries.clcommunity.model.base.BaseResponse;

/**
 * 车友圈详情页 分页数据Response
 */
public final class PageResponse extends BaseResponse {

    private PagedData data;

    public final PagedData getData() {
        return data;
    }

    public final void setData(PagedData data) {
        this.data = data;
    }

}
