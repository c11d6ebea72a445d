/*
 * Kotlin Function0 that builds the CarServiceApi service through ApiClient when invoked.
 * CarServiceRepository hands the shared INSTANCE to LazyKt.lazy, so invoke runs on the first
 * getCheZhuApi call.
 */
package com.dratetia.module.carservice.viewmodel.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.support.http.ApiClient;

/**
 * Singleton lazy initializer that creates the CarServiceApi service through
 * ApiClient.
 */
final class CheZhuApiProvider extends Lambda implements Function0 {

    public final CarServiceApi provideApi() {
        return ApiClient.createService( CarServiceApi.class);
    }

    CheZhuApiProvider() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    @Override
    public Object invoke() {
        return provideApi();
    }

    public static final CheZhuApiProvider INSTANCE = new CheZhuApiProvider();
}
