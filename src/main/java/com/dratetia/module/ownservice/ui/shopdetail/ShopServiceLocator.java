/*
 * A Kotlin-style no-argument function that builds the OwnServiceApi through ApiClient. It serves
 * as the initializer for the repository's lazy service.
 */
package com.dratetia.module.ownservice.ui.shopdetail;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import androidx.annotation.NonNull;

import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.support.http.ApiClient;

final class ShopServiceLocator extends Lambda implements Function0 {

    /**
     * One shared instance is enough because invoke keeps no state. Each invoke creates a new
     * service.
     */
    public static final ShopServiceLocator instance = new ShopServiceLocator();

    ShopServiceLocator() {
        super(0);
    }

    @Override
    public Object invoke() {
        return resolveService();
    }

    @NonNull
    public final OwnServiceApi resolveService() {
        return ApiClient.createService(OwnServiceApi.class);
    }
}
