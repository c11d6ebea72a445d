/*
 * Shared zero-argument Kotlin function that, on each invoke, fetches the AppCourierClient module
 * from the CourierManager singleton and returns it; nothing is cached, so every call repeats the
 * lookup.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class BannerCourierClientProvider extends Lambda implements Function0 {
    public static final BannerCourierClientProvider INSTANCE = new BannerCourierClientProvider();

    public final AppCourierClient getCourierClient() {
        return (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    BannerCourierClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getCourierClient();
    }
}
