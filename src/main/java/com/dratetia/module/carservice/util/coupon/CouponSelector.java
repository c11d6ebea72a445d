/*
 * Chooses the first usable coupon after ordering candidates by where each coupon's
 * priorityCondition sits in priorityConditions, then by money from highest to lowest. selectCoupon
 * changes the caller's list in place. A coupon is usable when getDisabled() is not "1" and it has
 * no minimum order amount, or total is null, or the minimum is at most total.
 */
package com.dratetia.module.carservice.util.coupon;

import android.text.TextUtils;

import com.dratetia.module.carservice.bean.Coupon;
import com.dratetia.module.carservice.bean.InspectionUrgency;

import java.util.Collections;
import java.util.List;

public class CouponSelector {

    /**
     * Returns null for a null or empty list, for a list holding only original (compared by
     * identity), or when no candidate is usable.
     */
    public static Coupon selectCoupon(List<Coupon> couponList, Coupon original, Double total, List<InspectionUrgency> priorityConditions) {
        if (couponList == null || couponList.isEmpty()) {
            return null;
        }
        if (couponList.size() == 1 && couponList.get(0) == original) {
            return null;
        }
        // Removing the original keeps it out of the sort and the scan. Every return path below
        // re-adds it at index 0 if it was present, so afterwards the list starts with the original
        // and the rest stay sorted.
        boolean removed = couponList.remove(original);
        Collections.sort(couponList, (a, b) -> compareCoupons(priorityConditions, a, b));
        for (int i = 0, size = couponList.size(); i < size; i++) {
            Coupon candidate = couponList.get(i);
            if (TextUtils.equals(candidate.getDisabled(), "1")) {
                continue;
            }
            Double minAmount = candidate.getMinOrderAmount();
            if (minAmount == null) {
                if (removed) couponList.add(0, original);
                return candidate;
            }
            if (total == null) {
                if (removed) couponList.add(0, original);
                return candidate;
            }
            if (minAmount <= total) {
                if (removed) couponList.add(0, original);
                return candidate;
            }
        }
        if (removed) couponList.add(0, original);
        return null;
    }

    /**
     * Example with priorityConditions [X, Y]: an X coupon sorts before a Y coupon, and a coupon
     * whose condition is not listed (-1) sorts after both. Equal indexes, including two unlisted
     * ones, fall back to money descending, so 20.0 comes before 10.0.
     */
    private static int compareCoupons(List<InspectionUrgency> priorityConditions, Coupon a, Coupon b) {
        final int aIndex = priorityConditions.indexOf(a.priorityCondition);
        final int bIndex = priorityConditions.indexOf(b.priorityCondition);
        if (aIndex == bIndex) {
            return Double.compare(b.getMoney(), a.getMoney());
        }
        if (aIndex == -1 || bIndex == -1) {
            return aIndex == -1 ? 1 : -1;
        } else {
            return aIndex < bIndex ? -1 : 1;
        }
    }

}
