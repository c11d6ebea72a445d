/*
 * Serves as the zero-argument initializer for CarConditionRepository's lazy api field. invoke
 * delegates to createApi, which asks ApiClient for a UsedCarApi service, so the service is built
 * only when the lazy value is first read.
 */
package com.dratetia.module.usedcartrader.repository;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CarListApiFactory extends Lambda implements Function0 {
    public static final CarListApiFactory INSTANCE = new CarListApiFactory();

    CarListApiFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final UsedCarApi createApi() {
        return (UsedCarApi) ApiClient.createService(UsedCarApi.class);
    }
}
