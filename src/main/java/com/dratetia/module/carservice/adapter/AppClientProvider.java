/*
 * Supplies the app courier client as a no-argument Kotlin function, so BannerAdapter can resolve
 * it lazily through LazyKt.lazy with the shared INSTANCE.
 */
package com.dratetia.module.carservice.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class AppClientProvider extends Lambda implements Function0 {
    public static final AppClientProvider INSTANCE = new AppClientProvider();

    @Override
    public Object invoke() {
        return createAppClient();
    }

    public final AppCourierClient createAppClient() {
        // Looked up from CourierManager on every invoke; the caller's lazy holder does the
        // caching.
        return CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    AppClientProvider() {
        super(0);
    }
}
