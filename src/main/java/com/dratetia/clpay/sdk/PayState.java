/*
 * Holds process-wide static payment state shared by PayManager and the channel classes: the
 * activity, listener and order copied in just before a channel's pay runs, the pay info from the
 * server reply, and the mode flags. Channels read these statics instead of taking arguments, so
 * the statics must be set before pay is called. reset clears only the listener, order and
 * activity.
 */
package com.dratetia.clpay.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.dratetia.clpay.order.PayOrder;

public class PayState {
    public static com.dratetia.clpay.data.PayConfig callback;

    public static boolean enabled = true;

    protected static Activity activity;

    protected static String payInfo = "";
    protected static com.dratetia.clpay.listener.PayListener payListener;
    protected static PayOrder payOrder;
    protected static boolean loading;

    /**
     * Any value of 0 or more replaces the token check in isDirectPay; -1 leaves the decision to
     * the order.
     */
    protected static int overrideMode = -1; // 默认不覆盖
    protected static int payMode = 1;

    public static int getPayMode() {
        return payMode;
    }

    public static void setPayMode(int payMode) {
        PayState.payMode = payMode;
    }

    public static void setOverrideMode(int overrideMode) {
        PayState.overrideMode = overrideMode;
    }

    protected static void setPayInfo(String payInfo) {
        PayState.payInfo = payInfo;
    }

    protected static void setPayListener(com.dratetia.clpay.listener.PayListener payListener) {
        PayState.payListener = payListener;
    }

    protected static void setPayOrder(PayOrder payOrder) {
        PayState.payOrder = payOrder;
    }

    public static void setActivity(Activity activity) {
        PayState.activity = activity;
    }

    protected static String getPayInfo() {
        return payInfo;
    }

    protected static com.dratetia.clpay.listener.PayListener getPayListener() {
        return payListener;
    }

    protected static PayOrder getPayOrder() {
        return payOrder;
    }

    protected static void reset() {
        setPayListener(null);
        setPayOrder(null);
        setActivity(null);
    }

    protected static Activity getActivity() {
        return activity;
    }

    protected static boolean isDirectPay() {
        if (overrideMode >= 0) {
            // With an override set, 2 means not direct and any other non-negative value means
            // direct, so 0 or 1 both give true.
            return overrideMode != 2;
        }

        return payOrder != null && !TextUtils.isEmpty(payOrder.getToken());
    }

}
