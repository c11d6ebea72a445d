package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The order that the pay proxy's Order/submit placed: its number leads to Order/Create.
 */
public class OrderInfo {
    @SerializedName("order_number")
    private String orderNumber;

    public OrderInfo() {
    }

    public OrderInfo(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
