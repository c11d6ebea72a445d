/*
 * Adapts a LoginHelper.LoginCallback to the courier callback type that doLogin takes, so the
 * callback runs once the login result arrives with state "success".
 */
package com.dratetia.support.clchelunhelper.util;

import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.courier.CourierData;

import kotlin.jvm.internal.Intrinsics;

final class LoginCallbackListener extends CourierRegistrar {

    final LoginHelper.LoginCallback loginCallback;

    LoginCallbackListener(LoginHelper.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void register(CourierData courierData) {
        Intrinsics.checkParameterIsNotNull(courierData, "courierData");
        // Any other state, or no state at all, leaves the callback uncalled.
        if (Intrinsics.areEqual(courierData.get("state"), "success")) {
            this.loginCallback.loginSuccess();
        }
    }
}
