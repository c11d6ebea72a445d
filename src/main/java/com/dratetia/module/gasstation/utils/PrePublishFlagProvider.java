/*
 * Reads the pre-publish environment flag from the registered AppCourierClient module.
 * CourierGateway wraps this provider lazily, so the flag is read once per process.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierModule;

final class PrePublishFlagProvider extends Lambda implements Function0 {
    public static final PrePublishFlagProvider instance = new PrePublishFlagProvider();

    public final boolean isPrePublish() {
        CourierManager courierManager = CourierManager.getInstance();
        Class client = AppCourierClient.class;
        CourierModule module = courierManager.getModule(client);
        // Throws right away when no AppCourierClient module is registered, instead of failing on
        // the cast below.
        Intrinsics.checkExpressionValueIsNotNull(module, "Courier.getInstance().cr\u2026ourierClient::class.java)");
        return ((AppCourierClient) module).isPrePublishEvn();
    }

    PrePublishFlagProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.isPrePublish();
    }
}
