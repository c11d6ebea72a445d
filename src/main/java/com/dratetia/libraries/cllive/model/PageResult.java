/*
 * Holds one page of items and a pos string. Both are set only through their setters.
 */
package com.dratetia.libraries.cllive.model;

import java.util.List;

public final class PageResult<T> {
    private List<? extends T> data;
    private String pos;

    public final List<T> getData() {
        // Casts the wildcard list to List<T> without copying. The returned list is the same object
        // that setData stored.
        return (List<T>) this.data;
    }

    public final void setData(List<? extends T> data) {
        this.data = data;
    }

    public final String getPos() {
        return this.pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }
}
