/*
 * Zero-argument function object whose invoke fetches the AppCourierClient module from the
 * CourierManager singleton. HomeBannerAdapter passes its shared INSTANCE to a lazy delegate, so
 * the lookup happens on first use only.
 */
package com.dratetia.module.gasstation.ui.home.adpter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

// Supplies the AppCourierClient for HomeBannerAdapter's lazy client field.
final class HomeClientFactory extends Lambda implements Function0 {

    /**
     * Stateless, so one shared instance serves every adapter.
     */
    public static final HomeClientFactory INSTANCE = new HomeClientFactory();

    HomeClientFactory() {
        super(0);
    }

    @Override
    public AppCourierClient invoke() {
        return createClient();
    }

    public final AppCourierClient createClient() {
        return CourierManager.getInstance().getModule(AppCourierClient.class);
    }
}
