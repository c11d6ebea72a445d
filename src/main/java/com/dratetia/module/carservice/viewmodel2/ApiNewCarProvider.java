package com.dratetia.module.carservice.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.carservice.api.MessageApi;
import com.dratetia.support.http.ApiClient;

/**
 * Singleton factory used as the lazy initializer; invoke() creates the MessageApi service through
 * ApiClient.
 */
final  class ApiNewCarProvider extends Lambda implements Function0 {

    public final MessageApi provideApi() {
        return ApiClient.createService( MessageApi.class);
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
