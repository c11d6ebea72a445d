package com.dratetia.clpay.listener;

import android.view.View;

/**
 * @desc 图形验证回调
 */
public interface CaptchaCallback {
    /**
     * 展示图形验证
     */
    void onShow();

    /**
     * 发送消息
     */
    void onMessage(String message);

    /**
     * 点击
     */
    void onClick(View v);

    /**
     * 隐藏
     */
    void onHide();
}
