/*
 * Looks up the AppCourierClient module registered with the courier manager; CourierGateway caches
 * the result in a lazy holder, so the lookup runs on the first getClient call only.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierModule;

final class CourierClientProvider extends Lambda implements Function0 {
    public static final CourierClientProvider instance = new CourierClientProvider();

    public final AppCourierClient getCourierClient() {
        // No null check is made here, unlike the flag providers, so an unregistered module comes
        // back as null.
        CourierModule module = CourierManager.getInstance().getModule(AppCourierClient.class);
        return (AppCourierClient) module;
    }

    CourierClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.getCourierClient();
    }
}
