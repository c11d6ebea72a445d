/*
 * Carries the inspection-order details the server returns for one vehicle: state, type, fees, city
 * ids, texts and flags. Nested objects add a coupon purchase offer, a button link, a prompt and a
 * coupon list. Most fields are public strings that Gson binds under their own names, and a few use
 * @SerializedName. InspectionPrompt keeps private fields behind getters and setters.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InspectionOrderInfo {

    public String expiredate;
    /**
     * The "0" initialisers survive only when the JSON key is absent, because the implicit no-arg
     * constructor runs before Gson sets fields; an explicit JSON null overwrites them with null.
     */
    public String inspection_seal_money = "0";

    public String inspection_state;
    public String inspection_type;
    public String inspection_entrust_money = "0";
    public String carno;
    public String registdate;
    public String seal_cityid;
    public String entrust_cityid;
    public String inspection_text;
    public String inspection_help_url;
    public String prompt_text;
    public String is_appointment;
    @SerializedName("show_free_book")
    public String showSubscribe;//是否显示预约免费检车专区
    @SerializedName("show_free_book_url")
    public String subscribeUrl;//预约免费检车专区url
    @SerializedName("is_need_drive_licence")
    public String needDriveLicence;
    public String is_open_inspectCar;
    /**
     * A boxed Boolean defaulting to false; with no annotation it binds a JSON key named isShowEx
     * if one is present.
     */
    public Boolean isShowEx = false;

    public String day;
    public String is_need_registertime;
    public BuyCouponInfo buy_coupon;

    public InspectionLink button;
    public InspectionPrompt daijiaoInspection;

    public String already_has_orderno;

    /**
     * Gson fills this List with an ArrayList of CouponItem, and a missing key leaves it null.
     */
    public List<CouponItem> coupon_list;


    /**
     * The only nested type here that hides its fields behind getters and setters; the others
     * expose public fields.
     */
    public static class InspectionPrompt {

        @SerializedName("subhead")
        private String subTitle;
        @SerializedName("error_reason")
        private String errorReason;
        private String title;
        private String coupon_price;
        private String need_pay_price;
        /**
         * is_alert and is_show are int flags left at 0 when their keys are absent.
         */
        private int is_alert;
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public String getNeed_pay_price() {
            return need_pay_price;
        }

        public void setNeed_pay_price(String need_pay_price) {
            this.need_pay_price = need_pay_price;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getErrorReason() {
            return errorReason;
        }

        public void setErrorReason(String errorReason) {
            this.errorReason = errorReason;
        }
    }

    /**
     * Coupon purchase offer in which every value, including is_buy_coupon, arrives as a string.
     */
    public static class BuyCouponInfo {
        public String coupon_money;
        public String coupon_desc;
        public String detail_url;
        public String is_buy_coupon;
    }

    public static class CouponItem {
        public String id;
        public String original_price;
        public String text;
        public String url;
        public String coupon_code;
        public String now_price;
        public String img_url;
    }

    public static class InspectionLink {
        public String link;
        public String intro;
        public String text;
    }
}
