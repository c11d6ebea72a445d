package com.dratetia.module.carservice.bean;

/**
 * Pairs the payment info with its order.
 */
public class OrderPayment {
    private PayOrder paymentInfo;
    private OrderInfo orderInfo;

    public PayOrder getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PayOrder paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
