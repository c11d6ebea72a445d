/*
 * Asks the courier's AppCourierClient module whether the app runs in the pre-publish environment.
 * InspectionConfig caches this through a lazy, so isPrePublish keeps the value read on its first
 * call.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class PrePublishChecker extends Lambda implements Function0 {
    public static final PrePublishChecker INSTANCE = new PrePublishChecker();
    PrePublishChecker(){
        super(0);
    }

    @Override
    public Object invoke() {
        return isPrePublish();
    }
    public final boolean isPrePublish() {
        // The module is looked up directly rather than through InspectionConfig.getClient, so this
        // check does not depend on the client lazy.
        AppCourierClient courierClient = (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
        return courierClient.isPrePublishEvn();
    }

}
