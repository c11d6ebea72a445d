/*
 * Zero-argument function object whose invoke looks up the AppCourierClient module from the
 * CourierManager singleton. Its shared INSTANCE is handed to a lazy delegate, so the lookup runs
 * only when the client is first needed.
 */
package com.dratetia.module.gasstation.ui.home.adpter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

// Supplies the AppCourierClient for DetailBannerAdapter's lazy client field.
final class ClientFactory extends Lambda implements Function0 {

    /**
     * One stateless instance serves every adapter; each lazy field still caches its own result.
     */
    public static final ClientFactory INSTANCE = new ClientFactory();

    ClientFactory() {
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
