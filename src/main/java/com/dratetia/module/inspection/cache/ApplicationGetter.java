/*
 * Fetches the Android Application from the courier manager's app info when invoked as a
 * no-argument function. InspectionConfig hands the shared INSTANCE to a Kotlin lazy, so this
 * lookup runs on first access and the result is then reused.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

final class ApplicationGetter extends Lambda implements Function0 {
    public static final ApplicationGetter INSTANCE = new ApplicationGetter();
    ApplicationGetter(){
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return getApplication();
    }
    public final Application getApplication() {
        CourierManager module = CourierManager.getInstance();
        CourierAppInfo appInfo = module.getAppInfo();
        return appInfo.getApplication();
    }
}
