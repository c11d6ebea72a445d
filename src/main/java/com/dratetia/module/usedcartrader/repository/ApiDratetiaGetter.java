/*
 * Supplies the CommunityApi service as a no-argument Kotlin function. Its shared INSTANCE can be
 * handed to LazyKt.lazy, and every invoke goes through create to build a fresh service with
 * ApiClient.createService.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.usedcartrader.api.CommunityApi;
import com.dratetia.support.http.ApiClient;

final class ApiDratetiaGetter extends Lambda<CommunityApi> implements Function0<CommunityApi> {
    public static final ApiDratetiaGetter INSTANCE = new ApiDratetiaGetter();

    ApiDratetiaGetter() {
        super(0);
    }

    @Override
    public CommunityApi invoke() {
        return create();
    }

    public final CommunityApi create() {
        return ApiClient.createService(CommunityApi.class);
    }
}
