/*
 * Gson-mapped holder for the potential_coupon and available_coupon JSON objects as
 * string-to-string maps; a getter returns null when its key is absent from the JSON.
 */
package com.dratetia.module.carservice.util;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CouponInfo {
    @SerializedName("potential_coupon")
    private Map<String, String> potentialCoupons;
    @SerializedName("available_coupon")
    private Map<String, String> availableCoupons;

    public Map<String, String> getPotentialCoupons() {
        return potentialCoupons;
    }

    public Map<String, String> getAvailableCoupons() {
        return availableCoupons;
    }
}
