package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * Same lifecycle as PayListener, but it has no error callback.
 */
public interface PayWayListener {

    /**
     * 开始发起支付请求
     */
    void onStart();

    /**
     * 支付成功
     */
    void onSuccess(PayType payType);

    /**
     * 中途取消支付
     */
    void onCancel();

    /**
     * 支付结束
     */
    void onFinish();

}
