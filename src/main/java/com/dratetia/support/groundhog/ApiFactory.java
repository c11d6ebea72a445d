/*
 * A Kotlin no-argument function used as the lazy initializer for Groundhog's API. It builds the
 * Retrofit GroundhogApi service through ApiClient.createService.
 */
package com.dratetia.support.groundhog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.http.ApiClient;

/**
 * 接口的工厂
 */
final class ApiFactory extends Lambda implements Function0 {

    ApiFactory() {
        super(0);
    }

    public final GroundhogApi createApi() {
        return ApiClient.createService(GroundhogApi.class);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    /**
     * One shared stateless instance is enough, since each invoke call simply builds a service.
     */
    public static final ApiFactory INSTANCE = new ApiFactory();
}
