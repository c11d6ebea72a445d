/*
 * Pairs an order's payment data with its OrderInfo so both travel as one object; both stay null
 * until their setters are called.
 */
package cn.branonex.clbussinesscommon.model.coupon;

import com.dratetia.module.carservice.bean.OrderInfo;

public class OrderDetail {

    private PaymentInfo paymentInfo;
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
