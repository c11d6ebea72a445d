package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.OperationMessageApi;
import com.dratetia.support.http.ApiClient;

/**
 * Builds the OperationMessageApi client; OwnerServiceHomeRepository holds it lazily but none of its shown
 * methods read it.
 */
final class ShopApiProvider extends Lambda implements Function0 {
    public static final ShopApiProvider INSTANCE = new ShopApiProvider();

    ShopApiProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final OperationMessageApi createApi() {
        return (OperationMessageApi) ApiClient.createService(OperationMessageApi.class);
    }
}
