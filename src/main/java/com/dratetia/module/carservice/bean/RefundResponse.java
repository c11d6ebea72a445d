/*
 * Refund result as Gson reads it: a desc object with the order's display fields and a refund_info
 * array of CarServiceRefundInfo entries. OrderDescription groups the title, order code and time,
 * recharge mobile and quantity, actual fee and status memo. Its status_name and refund_reason each
 * nest a StatusText, which pairs display text with a color string. The same refund_info key and
 * element type appear on CarServiceOrder, so refund entries parse the same way in both.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundResponse {
    /**
     * Has no annotation, so it binds to the key desc; it stays null if the response omits it, so
     * getDesc callers must check for null.
     */
    private OrderDescription desc;
    @SerializedName("refund_info")
    private List<CarServiceRefundInfo> refundInfoList;

    public OrderDescription getDesc() {
        return desc;
    }

    public void setDesc(OrderDescription desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself; it is null when refund_info was absent.
     */
    public List<CarServiceRefundInfo> getRefundInfoList() {
        return refundInfoList;
    }

    public void setRefundInfoList(List<CarServiceRefundInfo> refundInfoList) {
        this.refundInfoList = refundInfoList;
    }

    /**
     * Used for both status_name and refund_reason; color stays the raw string from JSON and is not
     * parsed into a color value here.
     */
    public static class StatusText {
        private String text;
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Static, so it needs no enclosing RefundResponse and Gson can create it directly from the
     * desc object.
     */
    public static class OrderDescription {
        private String title;
        @SerializedName("order_code")
        private String orderCode;
        @SerializedName("order_time")
        private String orderTime;
        /**
         * Here the key status_name maps to an object, while CarServiceOrder reads status_name as a
         * plain string; a response sending a string for this key makes Gson's parse fail.
         */
        @SerializedName("status_name")
        private StatusText statusInfo;
        /**
         * Each recharge value has a paired title string, so both the label and the value come from
         * the response.
         */
        @SerializedName("recharge_mobile_title")
        private String rechargeMobileTitle;
        @SerializedName("recharge_mobile")
        private String rechargeMobile;
        @SerializedName("recharge_quantity_title")
        private String rechargeQuantityTitle;
        @SerializedName("recharge_quantity")
        private String rechargeQuantity;
        /**
         * Kept as a string, like the money fields on CarServiceOrder.
         */
        @SerializedName("actual_fee")
        private String actualFee;
        /**
         * refund_reason is a StatusText object here, while CarServiceOrder keeps refund_reason as
         * a String.
         */
        @SerializedName("refund_reason")
        private StatusText refundReason;
        // 订单提示状态信息，比如机构退款失败
        @SerializedName("status_memo")
        private List<String> statusMemo;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public StatusText getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(StatusText statusInfo) {
            this.statusInfo = statusInfo;
        }

        public String getRechargeMobileTitle() {
            return rechargeMobileTitle;
        }

        public void setRechargeMobileTitle(String rechargeMobileTitle) {
            this.rechargeMobileTitle = rechargeMobileTitle;
        }

        public String getRechargeMobile() {
            return rechargeMobile;
        }

        public void setRechargeMobile(String rechargeMobile) {
            this.rechargeMobile = rechargeMobile;
        }

        public String getRechargeQuantityTitle() {
            return rechargeQuantityTitle;
        }

        public void setRechargeQuantityTitle(String rechargeQuantityTitle) {
            this.rechargeQuantityTitle = rechargeQuantityTitle;
        }

        public String getRechargeQuantity() {
            return rechargeQuantity;
        }

        public void setRechargeQuantity(String rechargeQuantity) {
            this.rechargeQuantity = rechargeQuantity;
        }

        public String getActualFee() {
            return actualFee;
        }

        public void setActualFee(String actualFee) {
            this.actualFee = actualFee;
        }

        public StatusText getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(StatusText refundReason) {
            this.refundReason = refundReason;
        }

        public List<String> getStatusMemo() {
            return statusMemo;
        }

        public void setStatusMemo(List<String> statusMemo) {
            this.statusMemo = statusMemo;
        }
    }
}
