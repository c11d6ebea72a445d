/*
 * Builds the value for CityViewModel's lazy location helper: Lazy calls invoke on first access,
 * which returns LocationHelper.getInstance with the stored Application as the Context; super(0)
 * marks a zero-argument function.
 */
package com.dratetia.module.city.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import android.content.Context;

import com.dratetia.support.location.LocationHelper;

final class LocationManagerFactory extends Lambda implements Function0 {
    final Application application;


    @Override
    public Object invoke() {
        return createLocationManager();
    }

    private LocationHelper createLocationManager() {
        LocationHelper locationHelper = LocationHelper.getInstance((Context) this.application);
        return locationHelper;
    }

    LocationManagerFactory(Application application) {
        super(0);
        this.application = application;
    }
}
