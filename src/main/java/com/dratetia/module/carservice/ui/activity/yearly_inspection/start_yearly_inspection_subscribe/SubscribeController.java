/*
 * Relays events between the yearly-inspection subscribe views through one shared controller: views
 * call the notify methods, and each call is forwarded to the single registered SubscribeCallback,
 * or dropped when none is set. Up to two controllers live in static fields, and getInstance hands
 * out the newer one, so views opened over an existing page talk to their own callback.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection.start_yearly_inspection_subscribe;

import com.dratetia.module.carservice.bean.PaymentSummary;

/**
 * 年检办理页面各视图之间的回调中转类
 */
public class SubscribeController {
    private static SubscribeController instance;
    private static SubscribeController secondInstance;
    private SubscribeCallback callback;
    private MessageListener messageListener;

    public interface SubscribeCallback {
        void onSubmit();

        void onPreferentialChanged(PaymentSummary paymentSummary);

        void onIndexChanged(int index);

        void onFlagChanged(boolean subscribeNow);
    }

    /**
     * Returns the second controller while it exists, otherwise the first, creating the first
     * lazily on demand.
     */
    public static SubscribeController getInstance() {
        if (secondInstance != null) {
            return secondInstance;
        }
        if (instance == null) {
            instance = new SubscribeController();
        }
        return instance;
    }

    /**
     * Does nothing until a first controller exists. Once made, the second controller replaces the
     * first in getInstance until it is cleared, and a repeated call discards the previous second
     * controller along with its callback.
     */
    public static void createSecondInstance() {
        if (instance != null) {
            secondInstance = new SubscribeController();
        }
    }

    /**
     * Holds one callback only: a later call replaces the earlier one, and null turns every notify
     * call into a no-op.
     */
    public void setCallback(SubscribeCallback callback) {
        this.callback = callback;
    }

    public void notifySubmit() {
        if (callback != null) {
            callback.onSubmit();
        }
    }

    public void notifyPreferentialChanged(PaymentSummary paymentSummary) {
        if (callback != null) {
            callback.onPreferentialChanged(paymentSummary);
        }
    }

    public void notifyIndexChanged(int index) {
        if (callback != null) {
            callback.onIndexChanged(index);
        }
    }

    public void notifyFlagChanged(boolean subscribeNow) {
        if (callback != null) {
            callback.onFlagChanged(subscribeNow);
        }
    }

    /**
     * Acts on the static fields whichever instance it is called on. The second controller is
     * dropped first, so two calls are needed to clear both.
     */
    public void clearInstance() {
        if (secondInstance != null) {
            secondInstance = null;
        } else {
            instance = null;
        }
    }

    public interface MessageListener {
        void onMessage(String s);
    }

    public void showMessage(String s) {
        if (messageListener != null) {
            messageListener.onMessage(s);
        }
    }
}
