/*
 * Immutable event holding one join flag fixed at construction. equals compares that flag, and
 * hashCode maps true to 1 and false to 0, so there are only two possible hash values.
 */
package com.dratetia.libraries.clcommunity.event;

/**
 * 描述 主区域的事件
 */
public final class MainAreaEvent {
    private final boolean isJoin;

    public MainAreaEvent(boolean isJoin) {
        this.isJoin = isJoin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MainAreaEvent)) return false;
        MainAreaEvent mainAreaEvent = (MainAreaEvent) o;
        if (!(this.isJoin == mainAreaEvent.isJoin)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = isJoin ? 1 : 0;
        return result;
    }

    @Override
    public String toString() {
        return "MainAreaEvent(isJoin=" + this.isJoin + ")";
    }
}
