/*
 * Supplies the UsedCarApi service as a no-argument Kotlin function. Its shared INSTANCE can be
 * handed to LazyKt.lazy, and every invoke builds a new service through ApiClient.createService.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.support.http.ApiClient;

final class ApiCheZhuGetter extends Lambda<UsedCarApi> implements Function0<UsedCarApi> {
    public static final ApiCheZhuGetter INSTANCE = new ApiCheZhuGetter();

    ApiCheZhuGetter() {
        super(0);
    }

    @Override
    public UsedCarApi invoke() {
        return create();
    }

    public final UsedCarApi create() {
        return ApiClient.createService(UsedCarApi.class);
    }
}
