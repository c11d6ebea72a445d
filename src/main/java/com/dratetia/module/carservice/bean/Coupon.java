package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.JsonAdapter;

/**
 * A coupon that an order may use; Gson reads and writes it through CLCSCouponGsonAdapter. Times
 * are in seconds; disabled "1" marks one that can't be used, with disabledDesc saying why.
 */
@JsonAdapter(CLCSCouponGsonAdapter.class)
public class Coupon {
    public String welfareId;
    public String couponId;
    public String couponCode;
    public String name;
    public Long fromTime;
    public Long endTime;
    public double money;
    public Double minOrderAmount;
    public String disabledDesc;
    public InspectionUrgency priorityCondition;
    private String disabled;
    private int isVip;

    public String getWelfareId() {
        return welfareId;
    }

    public void setWelfareId(String welfareId) {
        this.welfareId = welfareId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFromTime() {
        return fromTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public Double getMinOrderAmount() {
        return minOrderAmount;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
