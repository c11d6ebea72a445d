package cn.branonex.clbussinesscommon.model.coupon;

/**
 * Pairs payment data with the submitted order; either part may be null if missing from the source.
 */
public class OrderDetail {

    private PaymentInfo paymentInfo;
    private OrderSubmitResult orderInfo;

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public OrderSubmitResult getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderSubmitResult orderInfo) {
        this.orderInfo = orderInfo;
    }
}
