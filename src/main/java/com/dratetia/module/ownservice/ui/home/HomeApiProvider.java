/*
 * Supplies a Function0 that builds the AppBoxApi client through ApiClient.createService;
 * OwnerServiceHomeRepository wraps the shared INSTANCE in a lazy, so the client is made on first
 * use.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.AppBoxApi;
import com.dratetia.support.http.ApiClient;

final class HomeApiProvider extends Lambda implements Function0 {
    public static final HomeApiProvider INSTANCE = new HomeApiProvider();

    HomeApiProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final AppBoxApi createApi() {
        return (AppBoxApi) ApiClient.createService(AppBoxApi.class);
    }
}
