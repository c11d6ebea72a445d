/*
 * Supplies a MerchantApi when invoked by asking ApiClient to build a service for that interface;
 * MerchantDetailActivity uses the shared INSTANCE as its lazy initializer.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.usedcartrader.api.MerchantApi;
import com.dratetia.support.http.ApiClient;

final class ApiMerchantLoader extends Lambda<MerchantApi> implements Function0<MerchantApi> {
    public static final ApiMerchantLoader INSTANCE = new ApiMerchantLoader();

    @Override
    public final MerchantApi invoke() {
        return (MerchantApi) ApiClient.createService(MerchantApi.class);
    }

    ApiMerchantLoader() {
        // Arity zero matches Function0's no-argument invoke.
        super(0);
    }
}
