/*
 * Adapts the courier login result to a plain action. loginSuccess is invoked only when the
 * returned state equals "success". Nothing happens for any other or missing state, so the action
 * never learns of a failed login.
 */
package com.dratetia.libraries.clcommunity.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;

/**
 * {@link com.dratetia.support.courier.AppCourierClient#doLogin} 的回调实现类
 */
public final class LoginSuccessCallback extends CourierRegistrar {

    final Function0<Unit> loginSuccess;

    LoginSuccessCallback(Function0<Unit> loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    @Override
    public void register(CourierData courierData) {
        Intrinsics.checkNotNullParameter(courierData, "courierData");

        if (Intrinsics.areEqual(courierData.get("state"), "success")) {
            loginSuccess.invoke();
        }
    }
}
