/*
 * Bundles a boolean flag with two id strings into a value event whose equality, hash and text form
 * use all three fields. The constructor does no null checks, so either id may be null. Every field
 * is final and readable by a getter.
 */
package com.dratetia.module.usedcartrader.event;

import kotlin.jvm.internal.Intrinsics;

public final class CollectEvent {
    private final boolean flag;
    private final String pId;
    private final String pCarId;

    public CollectEvent(boolean flag, String pId, String pCarId) {
        this.flag = flag;
        this.pId = pId;
        this.pCarId = pCarId;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getPCarId() {
        return this.pCarId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof CollectEvent) {
                CollectEvent that = (CollectEvent) other;
                if (this.flag == that.flag && Intrinsics.areEqual(this.pId, that.pId) && Intrinsics.areEqual(this.pCarId, that.pCarId)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields left to right as ((flag*31)+hash(pId))*31+hash(pCarId), counting true
        // as 1 and null as 0. Flag true with both ids null gives 31*31 = 961.
        int flagHash = this.flag ? 1 : 0;
        int result = flagHash * 31;
        String value = this.pId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.pCarId;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CollectEvent(boolean=" + this.flag + ", pId=" + this.pId + ", pCarId=" + this.pCarId + ")";
    }
}
