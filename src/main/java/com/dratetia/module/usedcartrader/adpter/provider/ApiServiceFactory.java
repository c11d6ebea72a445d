/*
 * Supplies the no-argument factory that CarSourceProvider passes to LazyKt.lazy. Because of this,
 * ApiClient.createService builds the UsedCarApi service only when a provider first needs it. One
 * shared, stateless instance serves every provider.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.support.http.ApiClient;

final class ApiServiceFactory extends Lambda implements Function0 {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    @Override
    public Object invoke() {
        return createApi();
    }

    public final UsedCarApi createApi() {
        return ApiClient.createService(UsedCarApi.class);
    }

    ApiServiceFactory() {
        // The value 0 is the arity, which matches Function0's no-argument invoke.
        super(0);
    }
}
