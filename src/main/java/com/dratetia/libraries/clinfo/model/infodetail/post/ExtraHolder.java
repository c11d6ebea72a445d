/*
 * Generic mutable holder for a single value of type T; the value is null until it is set.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

public class ExtraHolder<T> {
    private T extra;

    public final T getExtra() {
        return this.extra;
    }

    public final void setExtra(T extra) {
        this.extra = extra;
    }
}
