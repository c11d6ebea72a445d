/*
 * Supplies the Android Application held in the courier manager's app info as a zero-argument
 * Kotlin function, which CourierGateway wraps in a lazy holder so the lookup runs only on first
 * use.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

final class ApplicationProvider extends Lambda implements Function0 {
    public static final ApplicationProvider instance = new ApplicationProvider();

    public final Application getApplication() {
        CourierManager courierManager = CourierManager.getInstance();
        // Both checks throw at once if the manager or its app info is null, instead of failing
        // later with a NullPointerException.
        Intrinsics.checkExpressionValueIsNotNull(courierManager, "Courier.getInstance()");
        CourierAppInfo appInfo = courierManager.getAppInfo();
        Intrinsics.checkExpressionValueIsNotNull(appInfo, "Courier.getInstance().appConstant");
        return appInfo.getApplication();
    }

    ApplicationProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.getApplication();
    }
}
