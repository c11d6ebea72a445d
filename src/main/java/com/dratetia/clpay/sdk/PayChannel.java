package com.dratetia.clpay.sdk;

/**
 * 支付渠道
 */
public class PayChannel {

    /**
     * Does nothing by default. Subclasses start their channel's payment from the order data
     * string.
     */
    public void process(String context) {

    }

    /** Starts the payment; channels that take it as process get it there. */
    public void pay(String payInfo) {
        process(payInfo);
    }
}
