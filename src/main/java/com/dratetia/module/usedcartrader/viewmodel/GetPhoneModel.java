/*
 * Bundles a city id, pId, cId, channel and an int type into one immutable object, so two objects
 * built from the same values compare and hash alike and print the same text.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value key for a phone lookup. Only pId and cId go through Intrinsics.checkNotNullParameter in the constructor;
 * cityId and channel are stored as given.
 */
public final class GetPhoneModel {
    private final String cId;
    private final String channel;
    private final String cityId;
    private final String pId;
    private final int type;

    /**
     * The argument order is cityId, pId, cId, channel, type, which differs from the order the
     * fields are declared in, so positional callers must follow this parameter list.
     */
    public GetPhoneModel(String cityId, String pId, String cId, String channel, int type) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        this.cityId = cityId;
        this.pId = pId;
        this.cId = cId;
        this.channel = channel;
        this.type = type;
    }

    public final String getCityId() {
        return this.cityId;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getChannel() {
        return this.channel;
    }

    public final String getCId() {
        return this.cId;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof GetPhoneModel) {
                GetPhoneModel getPhoneModel = (GetPhoneModel) object;
                // Equal only when all four strings match under Intrinsics.areEqual and type is equal.
                // hashCode mixes the same five fields in the same order.
                if (Intrinsics.areEqual((Object) this.cityId, (Object) getPhoneModel.cityId) && Intrinsics.areEqual((Object) this.pId, (Object) getPhoneModel.pId) && Intrinsics.areEqual((Object) this.cId, (Object) getPhoneModel.cId) && Intrinsics.areEqual((Object) this.channel, (Object) getPhoneModel.channel)) {
                    if (this.type == getPhoneModel.type) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.cityId;
        // A null cityId or channel adds 0 here, which agrees with equals, where
        // Intrinsics.areEqual treats two nulls as equal.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.pId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.cId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.channel;
        // type is added after the last multiplication by 31, so two models that differ only in
        // type have hashes that differ by exactly the difference in type; all of this arithmetic
        // wraps on int overflow.
        return ((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.type;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes a null cityId or channel as the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("GetPhoneModel(cityId=");
        stringBuilder.append(this.cityId);
        stringBuilder.append(", pId=");
        stringBuilder.append(this.pId);
        stringBuilder.append(", cId=");
        stringBuilder.append(this.cId);
        stringBuilder.append(", channel=");
        stringBuilder.append(this.channel);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
