/*
 * Static entry points. setEnabled writes the shared PayState.enabled flag, and init starts a
 * pay-info query through PayInfoFetcher that reports to the given callback.
 */
package com.dratetia.clpay.sdk;

import android.content.Context;

import com.dratetia.clpay.listener.PayInfoCallback;
import com.dratetia.clpay.order.PayInfoFetcher;

public class PaySdk {

    public static void setEnabled(boolean enabled) {
        PayState.enabled = enabled;
    }

    public static void init(final Context context, PayInfoCallback callback) {
        PayInfoFetcher.querySEPayInfo(context, callback);
    }
}
