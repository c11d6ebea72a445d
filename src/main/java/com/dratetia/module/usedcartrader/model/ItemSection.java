/*
 * Holds a text, a MoreBean and a list of SamePriceUsedCarSource, exposed only through getters;
 * this class never assigns them itself.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class ItemSection {
    private List<SamePriceUsedCarSource> list;
    private MoreBean more;
    private String text;

    public final String getText() {
        return this.text;
    }

    public final MoreBean getMore() {
        return this.more;
    }

    public final List<SamePriceUsedCarSource> getList() {
        return this.list;
    }
}
