package com.dratetia.clpay.listener;

import android.view.View;

/**
 * @desc 图形验证回调
 */
public interface CaptchaCallback {
    /**
     * 展示图形验证
     */
    default void onShow() {
    }

    /**
     * 发送消息
     */
    default void onMessage(String message) {
    }

    /**
     * 点击
     */
    default void onClick(View v) {
    }

    /**
     * 隐藏
     */
    default void onHide() {
    }

    /** The code typed in; by default sent on as a message. */
    default void onSubmit(String code) {
        onMessage(code);
    }

    default void onCodeSubmitted(String code) {
        onSubmit(code);
    }

    /** Another code asked for. */
    default void onResend(View v) {
        onClick(v);
    }

    default void onRefresh(View v) {
        onResend(v);
    }

    /** The prompt closed without a code. */
    default void onCancel() {
        onHide();
    }

    default void onClose() {
        onCancel();
    }

    /** The code asked for by a voice call. */
    default void onVoice() {
    }

    default void onVoiceRequested() {
        onVoice();
    }
}
