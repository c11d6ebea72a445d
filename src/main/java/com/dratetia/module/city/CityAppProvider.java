/*
 * Singleton that returns the Application held by CourierManager's app info, looked up again on
 * every call.
 */
package com.dratetia.module.city;

import android.app.Application;

import com.dratetia.support.courier.CourierManager;

/**
 * 从 Courier 中获取 Application
 */
public final class CityAppProvider {

    public static final CityAppProvider INSTANCE = new CityAppProvider();

    private CityAppProvider() {
    }

    public final Application getApplication() {
        return CourierManager.getInstance().getAppInfo().getApplication();
    }
}
