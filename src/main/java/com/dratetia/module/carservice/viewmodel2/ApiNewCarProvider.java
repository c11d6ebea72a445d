package com.dratetia.module.carservice.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.carservice.api.ApiNewCar;
import com.dratetia.support.http.ApiClient;

/**
 * Singleton factory used as the lazy initializer; invoke() creates the ApiNewCar service through
 * ApiClient.
 */
final  class ApiNewCarProvider extends Lambda implements Function0 {

    public final ApiNewCar provideApi() {
        return ApiClient.createService( ApiNewCar.class);
    }

    ApiNewCarProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return provideApi();
    }
    public static final ApiNewCarProvider INSTANCE = new ApiNewCarProvider();
}
