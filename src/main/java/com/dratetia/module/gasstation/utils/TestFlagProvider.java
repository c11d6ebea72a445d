/*
 * Reads the test-environment flag from the registered AppCourierClient module. Callers get it
 * through CourierGateway.isTest, which caches it, and the order URL choice depends on it.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierModule;

final class TestFlagProvider extends Lambda implements Function0 {
    public static final TestFlagProvider instance = new TestFlagProvider();

    public final boolean isTest() {
        CourierManager courierManager = CourierManager.getInstance();
        Class client = AppCourierClient.class;
        CourierModule module = courierManager.getModule(client);
        // A missing module fails here with an exception naming the lookup, before the cast and the
        // flag read.
        Intrinsics.checkExpressionValueIsNotNull(module, "Courier.getInstance().cr\u2026ourierClient::class.java)");
        return ((AppCourierClient) module).isTestEvn();
    }

    TestFlagProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.isTest();
    }
}
