/*
 * A singleton no-argument function that resolves the app's courier client from the CourierManager
 * module registry, for use as the initializer of a lazy property.
 */
package com.dratetia.module.inspection.ui.select.adpter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class AppClientLoader extends Lambda implements Function0 {

    public static final AppClientLoader INSTANCE = new AppClientLoader();

    AppClientLoader() {
        super(0);
    }

    public final AppCourierClient getAppClient() {
        return CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    /**
     * Each call does a fresh lookup; any caching is left to the lazy wrapper that holds this
     * function.
     */
    @Override
    public Object invoke() {
        return getAppClient();
    }
}
