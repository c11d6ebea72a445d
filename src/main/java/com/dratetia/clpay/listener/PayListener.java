package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * onStart and onFinish bracket a payment attempt, with success, error or cancel in between.
 */
public interface PayListener {

    /**
     * 开始发起支付请求
     */
    default void onStart() {
    }

    /**
     * 支付失败
     */
    default void onError(int errorType, String errorMsg) {
    }

    /**
     * 支付成功
     */
    default void onSuccess(PayType payType) {
        onSuccess();
    }

    /**
     * 中途取消支付
     */
    default void onCancel() {
    }

    /**
     * 支付结束
     */
    default void onFinish() {
    }

    /** Paid, whatever the channel (a free order and a balance payment too). */
    default void onSuccess() {
    }

    /** The order costs nothing, so it counts as paid. */
    default void onFreeOrder() {
        onSuccess();
    }

    /** A channel was picked in the pay dialog. */
    default void onChannelSelected(PayType payType) {
    }

    /** The server refused the order: the payment stops as if cancelled. */
    default void onAbort() {
        onCancel();
    }
}
