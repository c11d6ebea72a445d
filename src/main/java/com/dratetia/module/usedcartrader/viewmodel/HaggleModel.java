/*
 * Bundles five strings for a price offer into an immutable object whose equality and hash cover
 * every field, in the constructor's order.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Price offer form values. pId, cId, phone and price go through Intrinsics.checkNotNullParameter; captcha is stored
 * as given.
 */
public final class HaggleModel {
    private final String captcha;
    private final String cId;
    private final String phone;
    private final String pId;
    private final String price;

    /**
     * price stays a String exactly as passed, so no numeric parsing or range check happens here,
     * and an empty string passes the null check.
     */
    public HaggleModel(String pId, String cId, String phone, String price, String captcha) {
        Intrinsics.checkNotNullParameter(pId, "pId");
        Intrinsics.checkNotNullParameter(cId, "cId");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(price, "price");
        this.pId = pId;
        this.cId = cId;
        this.phone = phone;
        this.price = price;
        this.captcha = captcha;
    }

    public final String getPId() {
        return this.pId;
    }

    public final String getCId() {
        return this.cId;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getCaptcha() {
        return this.captcha;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof HaggleModel) {
                HaggleModel haggleModel = (HaggleModel) object;
                // captcha takes part in equality, so two offers with the same car, phone and price
                // but different captcha values are not equal; a null captcha equals only another
                // null captcha.
                if (Intrinsics.areEqual((Object) this.pId, (Object) haggleModel.pId) && Intrinsics.areEqual((Object) this.cId, (Object) haggleModel.cId) && Intrinsics.areEqual((Object) this.phone, (Object) haggleModel.phone) && Intrinsics.areEqual((Object) this.price, (Object) haggleModel.price) && Intrinsics.areEqual((Object) this.captcha, (Object) haggleModel.captcha)) {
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
        str = this.phone;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.price;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.captcha;
        // The last string is added without a final multiply; with all five fields "a" (97):
        // 97*31=3007, +97=3104, *31=96224, +97=96321, *31=2985951, +97=2986048, *31=92567488, +97
        // gives 92567585.
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HaggleModel(pId=");
        stringBuilder.append(this.pId);
        stringBuilder.append(", cId=");
        stringBuilder.append(this.cId);
        stringBuilder.append(", phone=");
        // phone and price are written as plain text, so anything that logs this output records
        // them.
        stringBuilder.append(this.phone);
        stringBuilder.append(", price=");
        stringBuilder.append(this.price);
        stringBuilder.append(", captcha=");
        stringBuilder.append(this.captcha);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
