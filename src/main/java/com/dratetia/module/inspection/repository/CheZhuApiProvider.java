/*
 * Zero-argument Kotlin function that builds the InspectionApi service through ApiClient; its
 * shared INSTANCE is handed to LazyKt.lazy, so the repository creates that service on first use.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.dratetia.module.inspection.api.InspectionApi;
import com.dratetia.support.http.ApiClient;

final class CheZhuApiProvider extends Lambda implements Function0 {
    public static final CheZhuApiProvider INSTANCE = new CheZhuApiProvider();

    public final InspectionApi create() {
        return (InspectionApi)ApiClient.createService(InspectionApi.class);
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    CheZhuApiProvider() {
        super(0);
    }
}
