/*
 * Adapts the courier login result to a LoginCallback. It fires loginSuccess only when the returned
 * data's state equals "success". Any other state, including a missing one, is ignored, so the
 * callback is never told of a failed login.
 */
package com.dratetia.libraries.clcommunity.utils;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.callback.CourierRegistrar;

/**
 * {@link com.dratetia.support.courier.AppCourierClient#doLogin} 的回调实现类
 */
public final class LoginCallbackListener extends CourierRegistrar {

    final LoginHelper.LoginCallback loginCallback;

    LoginCallbackListener(LoginHelper.LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void register(CourierData courierData) {
        Intrinsics.checkNotNullParameter(courierData, "courierData");

        if (Intrinsics.areEqual(courierData.get("state"), "success")) {
            loginCallback.loginSuccess();
        }
    }
}
