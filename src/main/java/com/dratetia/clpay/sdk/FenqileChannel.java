/*
 * Shows a PayConfirmDialog built from the pay info, the shared notifier and the order saved in
 * PayState, and leaves the rest of the flow to that dialog. Empty pay info returns without any
 * callback.
 */
package com.dratetia.clpay.sdk;

import android.text.TextUtils;

import com.dratetia.clpay.view.PayConfirmDialog;

public class FenqileChannel extends PayChannel {

    private PayResultNotifier notifier = new PayResultNotifier();

    @Override
    public void pay(String payInfo) {
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        PayConfirmDialog dialog = new PayConfirmDialog(PayState.activity, payInfo, notifier, PayState.getPayOrder());
        dialog.show();
    }
}
