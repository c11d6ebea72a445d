/*
 * Reports a payment outcome to the listener held in PayState, then resets PayState. The reset runs
 * even when no listener is registered.
 */
package com.dratetia.clpay.sdk;

import com.dratetia.clpay.model.FlagHolder;
import org.greenrobot.eventbus.EventBus;

public class PayResultNotifier {

    /**
     * 1.通知userInterface
     * 2.结束当前状态
     */
    public void notifySuccess(PayType type) {

        // FlagHolder(true) goes to the default EventBus only when a listener exists.
        if (PayState.getPayListener() != null) {
            PayState.getPayListener().onSuccess(type);
            FlagHolder flagHolder = new FlagHolder(true);
            EventBus.getDefault().post(flagHolder);
        }

        this.finishLoading();
    }

    /**
     * The type argument is not passed on, since the listener's onCancel takes none.
     */
    public void notifyCancel(PayType type) {

        if (PayState.getPayListener() != null) {
            PayState.getPayListener().onCancel();
        }

        this.finishLoading();
    }

    /**
     * Only code and message reach onError; type is not forwarded.
     */
    public void notifyFailure(PayType type, int code, String message) {

        if (PayState.getPayListener() != null) {
            PayState.getPayListener().onError(code, message);
        }

        this.finishLoading();
    }

    /**
     * 重置支付状态
     */
    private void finishLoading() {
        PayState.reset();
    }
}
