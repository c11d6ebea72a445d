/*
 * Generic holder that lets a model carry one mutable extra value of type T, null until setExtra
 * runs.
 */
package com.dratetia.libraries.clcommunity.model.dratetia;

/**
 * 在Model之上包装一层，方便添加一些数据
 */
public class ExtraHolder<T> {
    private T extra;

    public final T getExtra() {
        return this.extra;
    }

    public final void setExtra(T t) {
        this.extra = t;
    }


}
