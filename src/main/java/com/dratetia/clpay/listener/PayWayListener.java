package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * Same lifecycle as PayListener, but it has no error callback.
 */
public interface PayWayListener {

    /**
     * 开始发起支付请求
     */
    default void onStart() {
    }

    /**
     * 支付成功
     */
    default void onSuccess(PayType payType) {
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

    /** A channel was picked: by default told as onSuccess. */
    default void onChannelSelected(PayType payType) {
        onSuccess(payType);
    }

    default void onPayTypeSelected(PayType payType) {
        onChannelSelected(payType);
    }

    /** The balance alone pays: the order is confirmed. */
    default void onConfirm() {
    }

    default void onBalanceSelected() {
        onConfirm();
    }

    /** The refunds are turned into balance. */
    default void onConvertRefund() {
    }

    default void onRefundConfirmed() {
        onConvertRefund();
    }
}
