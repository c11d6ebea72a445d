/*
 * Runs an Alipay payment through PayTask on a new background thread, since PayTask.pay runs
 * synchronously until the user finishes, then posts the raw result string back to the main looper.
 * There handleResult parses the string with PayResult and passes the status to the shared
 * notifier. 9000 becomes success, and 6001 or 6004 becomes cancel. 4000 and 6002 log the memo and
 * report failure with two distinct error codes. A PayState activity must be set before pay is
 * called; with none set, pay returns without any callback.
 */
package com.dratetia.clpay.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dratetia.clpay.order.PayLog;

public class AlipayChannel extends PayChannel {

    private PayResultNotifier notifier = new PayResultNotifier();

    @Override
    public void pay(final String payInfo) {
        if (PayState.getActivity() == null) {
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final String resultString = new PayTask(PayState.getActivity()).pay(payInfo, true);
                // The result is handed back on the main thread, so notifier callbacks and any UI
                // they touch run there rather than on the payment thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        handleResult(resultString);
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handleResult(String resultString) {
        PayResult payResult = new PayResult(resultString);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        if (TextUtils.equals(resultStatus, "9000")) {
            notifier.notifySuccess(PayType.ALIPAY);
        } else if (TextUtils.equals(resultStatus, "8000")) {

        } else if (TextUtils.equals(resultStatus, "4000")) {
            PayLog.error(payResult.getMemo());
            notifier.notifyFailure(PayType.ALIPAY, PayErrorCode.ALIPAYFAIL.getCode(), PayErrorCode.ALIPAYFAIL.toString());
        } else if (TextUtils.equals(resultStatus, "6001") || TextUtils.equals(resultStatus, "6004")) {
            notifier.notifyCancel(PayType.ALIPAY);
        } else if (TextUtils.equals(resultStatus, "6002")) {
            PayLog.error(payResult.getMemo());
            notifier.notifyFailure(PayType.ALIPAY, PayErrorCode.ALIPAYNETERROR.getCode(), PayErrorCode.ALIPAYNETERROR.toString());
        }
    }
}
