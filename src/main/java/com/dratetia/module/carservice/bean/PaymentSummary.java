/*
 * Mutable holder for a payment's coupon choice and money amounts, all kept as doubles.
 */
package com.dratetia.module.carservice.bean;

public class PaymentSummary {
    private Coupon coupon;
    /**
     * A second Coupon slot kept apart from coupon; each is set and read on its own.
     */
    private Coupon nullCoupon;
    private double extraMoney;
    /**
     * Starts at -1 rather than 0, so getTotalMoney returns -1 until setTotalMoney runs, while the
     * other amounts start at 0.0.
     */
    private double totalMoney = -1;
    private double actualMoney;
    private double paymentDiscount;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Coupon getNullCoupon() {
        return nullCoupon;
    }

    public void setNullCoupon(Coupon nullCoupon) {
        this.nullCoupon = nullCoupon;
    }

    public double getExtraMoney() {
        return extraMoney;
    }

    public void setExtraMoney(double extraMoney) {
        this.extraMoney = extraMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(double actualMoney) {
        this.actualMoney = actualMoney;
    }

    public double getPaymentDiscount() {
        return paymentDiscount;
    }

    public void setPaymentDiscount(double paymentDiscount) {
        this.paymentDiscount = paymentDiscount;
    }
}
