/*
 * Holds one value for later delivery: setValue stores it and deliver hands the stored value to
 * onValue.
 */
package com.dratetia.module.usedcartrader.lifecircle;

public abstract class SequencedValueCallback<T> {
    private T value;

    public abstract void onValue(T t);

    public final void setValue(T t) {
        this.value = t;
    }

    public final void deliver() {
        onValue(this.value);
    }
}
