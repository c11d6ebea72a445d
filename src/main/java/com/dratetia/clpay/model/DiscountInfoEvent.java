/*
 * Wraps one DiscountInfo so it can be passed around as a single event object. The getter returns
 * the same instance the constructor received.
 */
package com.dratetia.clpay.model;

import com.dratetia.clpay.data.DiscountInfo;

public class DiscountInfoEvent {

    private DiscountInfo payResult = null;

    public DiscountInfoEvent(DiscountInfo result) {
        this.payResult = result;
    }

    public DiscountInfo getPayResult() {
        return payResult;
    }

}
