/*
 * Resolves the AppCourierClient module from the courier manager when invoked. InspectionConfig
 * wraps the shared INSTANCE in a lazy, so the module lookup happens on the first getClient call
 * and is then reused.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.CourierManager;

final class ClientGetter extends Lambda implements Function0 {
    public static final ClientGetter INSTANCE = new ClientGetter();
    ClientGetter(){
        super(0);
    }

    @Override
    public Object invoke() {
        return getClient();
    }
    public final com.dratetia.support.courier.AppCourierClient getClient() {
        return CourierManager.getInstance().getModule(com.dratetia.support.courier.AppCourierClient.class);
    }
}
