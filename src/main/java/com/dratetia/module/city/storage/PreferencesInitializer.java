/*
 * Zero-argument function that CityListPrefs' lazy delegate uses to open the private CLCity
 * preferences through the Application from CityAppProvider.
 */
package com.dratetia.module.city.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.module.city.CityAppProvider;

final class PreferencesInitializer extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {

    public static final PreferencesInitializer INSTANCE = new PreferencesInitializer();

    PreferencesInitializer() {
        super(0);
    }

    @Override
    public SharedPreferences invoke() {
        return createPreferences();
    }

    public final SharedPreferences createPreferences() {
        // Runs only on first access, so CourierManager must already hold the Application by then.
        return CityAppProvider.INSTANCE.getApplication().getSharedPreferences("CLCity", Context.MODE_PRIVATE);
    }
}
