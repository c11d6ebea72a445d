/*
 * Coupon priority; the adapter derives URGENT from one coupon id.
 */
package cn.branonex.oilcardrecharg.model;

public enum CouponPriority {
    NONE,
    URGENT
}
