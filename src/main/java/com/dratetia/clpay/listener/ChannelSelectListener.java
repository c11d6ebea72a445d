package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * onStart fires before the choice is made, then onSuccess reports the chosen PayType.
 */
public interface ChannelSelectListener {

    /**
     * 开始发起选择支付方式的请求
     */
    void onStart();

    /**
     * 选择支付方式
     */
    void onSuccess(PayType payType);

}
