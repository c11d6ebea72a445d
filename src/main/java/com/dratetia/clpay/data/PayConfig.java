package com.dratetia.clpay.data;

/**
 * Plain public-field holder; nothing here validates or fills the fields.
 */
public class PayConfig {
    /**
     * 业务订单号
     */
    public String orderId;

    public int status;

    public String orderType;

    /** The key of the phone wallet's pay (Android Pay), when the device has one. */
    public String androidPayKey;

    /** The phone wallet's note shown under its name; the wallet query gives none. */
    public String content;
}
