package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * onStart and onFinish bracket a payment attempt, with success, error or cancel in between.
 */
public interface PayListener {

    /**
     * 开始发起支付请求
     */
    void onStart();

    /**
     * 支付失败
     */
    void onError(int errorType, String errorMsg);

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
