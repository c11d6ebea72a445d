/*
 * Holds one ordered maintenance service record, which Gson fills from JSON keys in snake_case
 * through the @SerializedName annotations. Money amounts stay as unparsed strings, while the count
 * and the order type are nullable Integers. The constructor assigns all twelve fields, and no
 * method changes them afterwards, so an instance only ever exposes the values it was built or
 * deserialized with.
 */
package com.dratetia.module.maintain.model;

import com.google.gson.annotations.SerializedName;

public final class OrderedMaintenanceServiceModel {
    @SerializedName("service_name")
    private final String serviceName;
    /**
     * The JSON key "total" feeds the service amount, so the wire name and the field name differ
     * here.
     */
    @SerializedName("total")
    private final Integer serviceAmount;
    /**
     * Each money field is kept as text exactly as received, so callers must parse it before doing
     * arithmetic, and a missing key leaves it null.
     */
    @SerializedName("product_total_money")
    private final String productMoney;
    @SerializedName("pay_money")
    private final String actualPayMoney;
    @SerializedName("coupon_money")
    private final String discountsMoney;
    @SerializedName("order_number")
    private final String orderNumber;
    @SerializedName("order_time")
    private final String orderTime;
    @SerializedName("pay_time")
    private final String payedTime;
    @SerializedName("delivery_money")
    private final String transportMoney;
    @SerializedName("delivery_type")
    private final String deliveredWay;
    @SerializedName("pay_type")
    private final String payType;
    /**
     * Integer rather than int means an absent or null "order_type" becomes null instead of 0.
     */
    @SerializedName("order_type")
    private final Integer orderType;

    /**
     * Performs no checks: nulls and blank strings pass straight into the fields, and the argument
     * order must match the field list because most parameters share the String type.
     */
    public OrderedMaintenanceServiceModel(String serviceName, Integer serviceAmount, String productMoney, String actualPayMoney, String discountsMoney, String orderNumber, String orderTime, String payedTime, String transportMoney, String deliveredWay, String payType, Integer orderType) {
        this.serviceName = serviceName;
        this.serviceAmount = serviceAmount;
        this.productMoney = productMoney;
        this.actualPayMoney = actualPayMoney;
        this.discountsMoney = discountsMoney;
        this.orderNumber = orderNumber;
        this.orderTime = orderTime;
        this.payedTime = payedTime;
        this.transportMoney = transportMoney;
        this.deliveredWay = deliveredWay;
        this.payType = payType;
        this.orderType = orderType;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final Integer getServiceAmount() {
        return serviceAmount;
    }

    public final String getProductMoney() {
        return productMoney;
    }

    public final String getActualPayMoney() {
        return actualPayMoney;
    }

    public final String getDiscountsMoney() {
        return discountsMoney;
    }

    public final String getOrderNumber() {
        return orderNumber;
    }

    public final String getOrderTime() {
        return orderTime;
    }

    public final String getPayedTime() {
        return payedTime;
    }

    public final String getTransportMoney() {
        return transportMoney;
    }

    public final String getDeliveredWay() {
        return deliveredWay;
    }

    public final String getPayType() {
        return payType;
    }

    public final Integer getOrderType() {
        return orderType;
    }
}
