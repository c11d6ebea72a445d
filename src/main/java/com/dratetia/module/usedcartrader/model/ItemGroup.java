/*
 * Holds a text, a MoreBean and a list of SameBrandUsedCarSource, exposed only through getters;
 * this class never assigns them itself.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class ItemGroup {
    private List<SameBrandUsedCarSource> list;
    private MoreBean more;
    private String text;

    public final String getText() {
        return this.text;
    }

    public final MoreBean getMore() {
        return this.more;
    }

    public final List<SameBrandUsedCarSource> getList() {
        return this.list;
    }
}
