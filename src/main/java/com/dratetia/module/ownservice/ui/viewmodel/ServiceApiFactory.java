/*
 * Acts as the zero-argument function that CustomerServiceViewModel hands to lazy. It builds an
 * OwnServiceApi through ApiClient each time invoke runs. One shared instance is made in the static
 * initializer, and invoke only delegates to createServiceApi.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.support.http.ApiClient;

/**
 * @desc Service
 */
final class ServiceApiFactory extends Lambda implements Function0 {
    public static final ServiceApiFactory INSTANCE;

    @Override
    public Object invoke() {
        return createServiceApi();
    }

    public final OwnServiceApi createServiceApi() {
        return ApiClient.createService(OwnServiceApi.class);
    }

    ServiceApiFactory() {
        // The 0 given to Lambda is the arity that Function0 expects.
        super(0);
    }

    static {
        ServiceApiFactory instance = new ServiceApiFactory();
        INSTANCE = instance;
    }
}
