/*
 * Kotlin zero-argument function held as one shared instance; invoke returns the AppCourierClient
 * module looked up from CourierManager at that moment, with no caching between calls.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class CourierClientProvider extends Lambda implements Function0 {
    public static final CourierClientProvider INSTANCE = new CourierClientProvider();

    public final AppCourierClient getCourierClient() {
        return (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    CourierClientProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return getCourierClient();
    }
}
