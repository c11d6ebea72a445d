package com.dratetia.libraries.clcommunity.model;

import java.util.List;

/**
 * One page of a list as the feature services send it: its items and pos, where the next page
 * starts.
 */
public class ListPageBase<T> {
    private List<T> list;
    private String pos;

    public List<T> getList() {
        return list;
    }

    public String getPos() {
        return pos;
    }
}
