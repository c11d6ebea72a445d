/*
 * Immutable value that bundles a sort value, a position cursor and an area code into one request
 * key for station queries. Equality, hashing and text form all cover all three fields, and either
 * string may be null.
 */
package com.dratetia.module.inspection.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class InputStation {
    /**
     * May be null, and compared null-safely in equals and hashCode.
     */
    private final String areaCode;
    /**
     * Null on a first-page request. Otherwise it carries the cursor from the previous page.
     */
    private final String pos;
    private final int sort;

    public InputStation(int sort, String pos, String areaCode) {
        this.sort = sort;
        this.pos = pos;
        this.areaCode = areaCode;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getPos() {
        return this.pos;
    }

    public final String getAreaCode() {
        return this.areaCode;
    }

    /**
     * Equal when the same instance, or when another InputStation has the same sort and
     * null-safe-equal pos and areaCode (two nulls match).
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof InputStation) {
                InputStation inputStation = (InputStation) obj;
                if ((this.sort == inputStation.sort) && Intrinsics.areEqual((Object) this.pos, (Object) inputStation.pos) && Intrinsics.areEqual((Object) this.areaCode, (Object) inputStation.areaCode)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds sort, pos and areaCode with multiplier 31, and a null string adds 0. For example, sort
     * 2 with both strings null gives 2*31=62, then 62*31=1922, then 1922+0=1922.
     */
    public int hashCode() {
        int hashCode = Integer.valueOf(this.sort).hashCode() * 31;
        String str = this.pos;
        int i = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.areaCode;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode2 + i;
    }

    public String toString() {
        return "InputStation(sort=" + this.sort + ", pos=" + this.pos + ", areaCode=" + this.areaCode + ")";
    }
}
