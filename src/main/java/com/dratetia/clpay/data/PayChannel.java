package com.dratetia.clpay.data;

import com.dratetia.clpay.sdk.PayType;

/**
 * Plain public-field holder pairing a PayType with a message and code.
 */
public class PayChannel {
    /**
     * 支付接口方式
     */
    public PayType payment;
    /**
     * 提示信息
     */
    public String message;

    public int code;

    /** The line under the channel's name (a phone wallet's note). */
    public String content;
}
