/*
 * Zero-argument Kotlin function object whose invoke returns a BannerApi built by ApiClient;
 * InspectionRepository wraps its singleton INSTANCE in a lazy, so getBanner uses one service per
 * repository.
 */
package com.dratetia.module.inspection.repository;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.dratetia.module.inspection.api.BannerApi;
import com.dratetia.support.http.ApiClient;

final class NewCarApiProvider extends Lambda implements Function0 {
    public static final NewCarApiProvider INSTANCE = new NewCarApiProvider();

    public final BannerApi create() {
        return (BannerApi)ApiClient.createService(BannerApi.class);
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    NewCarApiProvider() {
        super(0);
    }
}
