/*
 * Adapts the courier login result to an OnLoginSuccessListener.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述：登录回调
 */

public final class LoginCallback extends CourierRegistrar {
    final AppHelper.OnLoginSuccessListener listener;

    LoginCallback(AppHelper.OnLoginSuccessListener listener) {
        super();
        this.listener = listener;

    }

    @Override
    public void register(CourierData data) {
        String state = data != null ? data.get("state") : null;
        // Only a "state" of "success" triggers the listener; null data, a missing state or any
        // other value is ignored, and a null listener is allowed.
        if (Intrinsics.areEqual(state, "success")) {
            AppHelper.OnLoginSuccessListener callback = listener;
            if (callback != null) {
                callback.onLoginSuccess();
            }
        }

    }
}
