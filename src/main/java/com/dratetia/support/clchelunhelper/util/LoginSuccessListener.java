/*
 * Wraps a Kotlin function with no arguments as the courier callback used by
 * LoginChecker.loginWithAction, and runs it once the login result carries state "success".
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.Unit;

import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.courier.CourierData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class LoginSuccessListener extends CourierRegistrar {

    final Function0<Unit> loginSuccess;

    LoginSuccessListener(Function0<Unit> loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    @Override
    public void register(CourierData courierData) {
        Intrinsics.checkParameterIsNotNull(courierData, "courierData");
        // Any other state, or no state at all, means the function is never invoked.
        if (Intrinsics.areEqual(courierData.get("state"), "success")) {
            this.loginSuccess.invoke();
        }
    }
}
