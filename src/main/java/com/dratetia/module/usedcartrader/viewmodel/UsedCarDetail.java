/*
 * Holds a pId, a cId and an optional city as an immutable key whose equals and hashCode use all
 * three, so the same car requested for two cities gives two distinct keys.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key for a car detail request. pId and cId go through Intrinsics.checkNotNullParameter; city is stored as given.
 */
public final class UsedCarDetail {
    private final String cId;
    private final String city;
    private final String pId;

    /**
     * The parameter order is pId, cId, city; a null city hashes as 0 and equals only another null
     * city.
     */
    public UsedCarDetail(String pId, String cId, String city) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        this.pId = pId;
        this.cId = cId;
        this.city = city;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getCId() {
        return this.cId;
    }

    public final String getCity() {
        return this.city;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof UsedCarDetail) {
                UsedCarDetail usedCarDetail = (UsedCarDetail) object;
                if (Intrinsics.areEqual((Object) this.pId, (Object) usedCarDetail.pId) && Intrinsics.areEqual((Object) this.cId, (Object) usedCarDetail.cId) && Intrinsics.areEqual((Object) this.city, (Object) usedCarDetail.city)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.pId;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.cId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.city;
        // For pId "a", cId "b" and city "c" (99): 97*31=3007, +98=3105, *31=96255, +99 gives
        // 96354.
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The label is a fixed literal, so the printed name does not follow the class name.
        stringBuilder.append("userdCarDetail(pId=");
        stringBuilder.append(this.pId);
        stringBuilder.append(", cId=");
        stringBuilder.append(this.cId);
        stringBuilder.append(", city=");
        stringBuilder.append(this.city);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
