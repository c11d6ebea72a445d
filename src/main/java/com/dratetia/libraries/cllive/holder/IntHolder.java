/*
 * Wraps one int fixed at construction, with a getter and no setter.
 */
package com.dratetia.libraries.cllive.holder;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
