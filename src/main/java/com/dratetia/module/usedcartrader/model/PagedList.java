/*
 * Mutable holder for one page of used-car sources plus two strings, pos and publish_time_end.
 * Unlike CarSourcePage, pos here is a String, so it can be null. The list is kept by the reference
 * passed to the setter.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class PagedList {
    private List<UsedCarSource> list;
    private String pos;
    private String publish_time_end;

    public final String getPublish_time_end() {
        return this.publish_time_end;
    }

    public final void setPublish_time_end(String publish_time_end) {
        this.publish_time_end = publish_time_end;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final List<UsedCarSource> getList() {
        return this.list;
    }

    public final void setList(List<UsedCarSource> list) {
        this.list = list;
    }
}
