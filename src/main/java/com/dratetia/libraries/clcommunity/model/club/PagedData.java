/*
 * Holds one page of CarClubModel items together with a pos string.
 */
package com.dratetia.libraries.clcommunity.model.club;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友圈详情页 分页数据
 */
public final class PagedData {

    /**
     * Starts as an empty list so a fresh instance returns a non-null list, though setData still
     * accepts null.
     */
    private List<CarClubModel> data = new ArrayList<>();
    private String pos;

    public final List<CarClubModel> getData() {
        return data;
    }

    public final void setData(List<CarClubModel> data) {
        this.data = data;
    }

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

}
