package com.dratetia.clpay.listener;

import com.dratetia.clpay.sdk.PayType;

/**
 * onStart fires before the choice is made, then onSuccess reports the chosen PayType.
 */
public interface ChannelSelectListener {

    /**
     * 开始发起选择支付方式的请求
     */
    default void onStart() {
    }

    /**
     * 选择支付方式
     */
    default void onSuccess(PayType payType) {
    }

    /** A channel was picked: by default told as onSuccess. */
    default void onSelect(PayType payType) {
        onSuccess(payType);
    }

    default void onChannelSelected(PayType payType) {
        onSelect(payType);
    }

    /** The dialog closed without a channel. */
    default void onDismiss() {
    }

    default void onCancel() {
        onDismiss();
    }
}
