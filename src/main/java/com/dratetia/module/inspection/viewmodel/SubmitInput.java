/*
 * Immutable value of nine fields for a pick-up submission: order number, contact name and phone,
 * pick-up time, city and address, plus three further strings for license and insurance data. Every
 * String field may be null. Equality, hashing and text form cover all nine fields. The constructor
 * takes them positionally in the order shown by toString, which differs from the field declaration
 * order.
 */
package com.dratetia.module.inspection.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class SubmitInput {
    private final String insurance;
    private final String licenseBack;
    private final String licenseFont;
    private final String name;
    private final String orderNumber;
    private final String phone;
    private final String pickCarCity;
    private final String pickCarCityAddress;
    /**
     * The only primitive field. It is compared with == and hashed through Long.hashCode.
     */
    private final long pickCarTime;

    /**
     * Eight String parameters surround the single long. A swapped pair of adjacent strings still
     * compiles, so argument order at call sites must match this signature exactly.
     */
    public SubmitInput(String orderNumber, String name, String phone, long pickCarTime, String pickCarCity, String pickCarCityAddress, String licenseFont, String licenseBack, String insurance) {
        this.orderNumber = orderNumber;
        this.name = name;
        this.phone = phone;
        this.pickCarTime = pickCarTime;
        this.pickCarCity = pickCarCity;
        this.pickCarCityAddress = pickCarCityAddress;
        this.licenseFont = licenseFont;
        this.licenseBack = licenseBack;
        this.insurance = insurance;
    }

    public final String getOrderNumber() {
        return this.orderNumber;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final long getPickCarTime() {
        return this.pickCarTime;
    }

    public final String getPickCarCity() {
        return this.pickCarCity;
    }

    public final String getPickCarCityAddress() {
        return this.pickCarCityAddress;
    }

    public final String getLicenseFont() {
        return this.licenseFont;
    }

    public final String getLicenseBack() {
        return this.licenseBack;
    }

    public final String getInsurance() {
        return this.insurance;
    }

    /**
     * Equal when the same instance, or when every string matches null-safely (two nulls count as
     * equal) and pickCarTime matches exactly. Any single differing field makes the result false.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SubmitInput) {
                SubmitInput submitInput = (SubmitInput) obj;
                if (Intrinsics.areEqual((Object) this.orderNumber, (Object) submitInput.orderNumber) && Intrinsics.areEqual((Object) this.name, (Object) submitInput.name) && Intrinsics.areEqual((Object) this.phone, (Object) submitInput.phone)) {
                    if ((this.pickCarTime == submitInput.pickCarTime) && Intrinsics.areEqual((Object) this.pickCarCity, (Object) submitInput.pickCarCity) && Intrinsics.areEqual((Object) this.pickCarCityAddress, (Object) submitInput.pickCarCityAddress) && Intrinsics.areEqual((Object) this.licenseFont, (Object) submitInput.licenseFont) && Intrinsics.areEqual((Object) this.licenseBack, (Object) submitInput.licenseBack) && Intrinsics.areEqual((Object) this.insurance, (Object) submitInput.insurance)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields with multiplier 31 in constructor order, with a null string adding 0. For
     * example, all strings null and pickCarTime 5 gives 5*31=155, then 155*31=4805, then
     * 4805*31*31=4617605, then *31=143145755, then +0.
     */
    public int hashCode() {
        String str = this.orderNumber;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.name;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.phone;
        int hashCode3 = str3 != null ? str3.hashCode() : 0;
        // Long.hashCode mixes the high and low 32 bits, so times that differ only in the upper
        // bits still hash differently.
        int hashCode4 = Long.valueOf(this.pickCarTime).hashCode();
        int i2 = (((hashCode2 + hashCode3) * 31) + hashCode4) * 31;
        String str4 = this.pickCarCity;
        int hashCode5 = ((i2 + (str4 != null ? str4.hashCode() : 0)) * 31) + (this.pickCarCityAddress != null ? this.pickCarCityAddress.hashCode() : 0);
        int hashCode6 = ((hashCode5 * 31) + (this.licenseFont != null ? this.licenseFont.hashCode() : 0)) * 31;
        String str5 = this.licenseBack;
        int hashCode7 = (hashCode6 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.insurance;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return hashCode7 + i;
    }

    /**
     * Lists all nine fields in constructor order, printing null for missing strings.
     */
    public String toString() {
        return "SubmitInput(orderNumber=" + this.orderNumber + ", name=" + this.name + ", phone=" + this.phone + ", pickCarTime=" + this.pickCarTime + ", pickCarCity=" + this.pickCarCity + ", pickCarCityAddress=" + this.pickCarCityAddress + ", licenseFont=" + this.licenseFont + ", licenseBack=" + this.licenseBack + ", insurance=" + this.insurance + ")";
    }
}
