/*
 * Wraps two area-data requests of ElectroCarApi in RetrofitLiveData objects, creating a fresh
 * service through ApiClient on every call. The constructor only checks and stores the Application.
 */
package com.dratetia.module.usedcartrader.repository;

import android.app.Application;

import com.dratetia.module.usedcartrader.api.ElectroCarApi;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.JsonCityData;
import com.dratetia.module.usedcartrader.model.JsonHotCityData;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.internal.Intrinsics;

public final class CarDataSource {
    private final Application app;

    public CarDataSource(Application application) {
        // A null application is rejected here with an exception before anything is stored.
        Intrinsics.checkParameterIsNotNull(application, "app");
        this.app = application;
    }

    public final RetrofitLiveData<ApiResponse<JsonCityData>> loadAllCars() {
        // Integer.MAX_VALUE becomes the string "2147483647", which is passed as getArea's only
        // argument.
        String valueOf = String.valueOf(Integer.MAX_VALUE);
        ElectroCarApi electroCarApi = (ElectroCarApi) ApiClient.createService(ElectroCarApi.class);
        return new RetrofitLiveData(electroCarApi.getArea(valueOf), true);
    }

    public final RetrofitLiveData<JsonHotCityData> loadFavoriteCars() {
        return new RetrofitLiveData(((ElectroCarApi) ApiClient.createService(ElectroCarApi.class)).getHotCity(), true);
    }
}
