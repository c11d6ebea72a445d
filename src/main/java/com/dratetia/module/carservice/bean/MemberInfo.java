package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The membership offered on an order page (Member/Info): its fee, the coupon that membership
 * takes off the order, and the membership lengths to pick from. Money is the server's text.
 */
public class MemberInfo {
    private String title;
    private String subtitle;
    private String fee;
    @SerializedName("original_price")
    private String originalPrice;
    @SerializedName("coupon_id")
    private String couponId;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("coupon_money")
    private String couponMoney;
    @SerializedName("member_options")
    private List<VipOption> memberOptions;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFee() {
        return fee;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public List<VipOption> getMemberOptions() {
        return memberOptions;
    }

    /** One membership length: its days, a line on the cost a day, and its price. */
    public static class VipOption {
        @SerializedName("coupon_id")
        private String couponId;
        private String days;
        private String desc;
        private String price;
        @SerializedName("original_price")
        private String originalPrice;

        public String getCouponId() {
            return couponId;
        }

        public String getDays() {
            return days;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }
    }
}
