package com.dratetia.libraries.clcommunity.model;

import java.util.List;

/**
 * One page of a list: its items and pos, the position the next page is asked from.
 */
public class PagedList<T> {
    private List<T> data;
    private String pos;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
