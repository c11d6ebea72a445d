/*
 * Builds the OwnServiceApi client through ApiClient.createService when invoked; the shared
 * INSTANCE is held in a PUBLICATION lazy, so no client is requested until the first shops load.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.support.http.ApiClient;

/**
 * Supplies the OwnServiceApi client for ShopsRepository.
 */
final class ShopsApiProvider extends Lambda implements Function0 {
    public static final ShopsApiProvider INSTANCE = new ShopsApiProvider();

    ShopsApiProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final OwnServiceApi createApi() {
        return (OwnServiceApi) ApiClient.createService(OwnServiceApi.class);
    }
}
