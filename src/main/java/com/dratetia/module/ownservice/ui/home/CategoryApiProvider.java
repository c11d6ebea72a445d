/*
 * Zero-argument Kotlin function used as the lazy initializer for CategoryRepository's service;
 * invoke returns ApiClient.createService(OwnServiceApi.class), and the single INSTANCE is shared.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.support.http.ApiClient;

import org.jetbrains.annotations.NotNull;

final class CategoryApiProvider extends Lambda implements Function0 {
    public static final CategoryApiProvider INSTANCE = new CategoryApiProvider();

    @Override
    public Object invoke() {
        return getService();
    }

    @NotNull
    public final OwnServiceApi getService() {
        return ApiClient.createService(OwnServiceApi.class);
    }

    CategoryApiProvider() {
        super(0);
    }
}
