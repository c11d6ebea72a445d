/*
 * Pairs a PaymentInfo from the shared coupon model with an OrderInfo, so both travel together as
 * one value.
 */
package com.dratetia.module.carservice.bean;

import cn.branonex.clbussinesscommon.model.coupon.PaymentInfo;

public class OrderPayment {
    private PaymentInfo paymentInfo;
    /**
     * OrderInfo is not imported, so it resolves to the type in this same package.
     */
    private OrderInfo orderInfo;

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
