/*
 * Lazily hands out the app's courier client by looking the module up in the courier manager on
 * each call; its shared instance serves as a zero-argument factory for lazy holders.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class CourierClientSupplier extends Lambda implements Function0 {
    public static final CourierClientSupplier INSTANCE = new CourierClientSupplier();

    CourierClientSupplier() {
        super(0);
    }

    public final AppCourierClient createCourierClient() {
        // Performs the lookup again every time, so callers that want one instance wrap this
        // supplier in a lazy holder.
        return (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    @Override
    public Object invoke() {
        return createCourierClient();
    }
}
