/*
 * Reports the courier client's test-environment flag when invoked. InspectionConfig.isTest caches
 * the result through a lazy, and OrderUrlGetter and ProductChecker read it through that cache.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class TestChecker extends Lambda implements Function0 {
    public static final TestChecker INSTANCE = new TestChecker();
    TestChecker(){
        super(0);
    }

    @Override
    public Object invoke() {
        return isTest();
    }
    public final boolean isTest() {
        // The module is fetched fresh from the courier manager on each direct call, not through
        // InspectionConfig's client lazy.
        AppCourierClient courierClient = (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
        return courierClient.isTestEvn();
    }
}
