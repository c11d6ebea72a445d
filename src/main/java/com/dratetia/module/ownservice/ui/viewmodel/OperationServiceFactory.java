/*
 * Acts as the zero-argument Kotlin function that view models hand to lazy. Each time invoke runs,
 * it builds an OperationMessageApi through ApiClient. One shared instance is created in the static
 * initializer, and invoke simply delegates to createServiceApi.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.ownservice.api.OperationMessageApi;
import com.dratetia.support.http.ApiClient;

/**
 * @desc Service
 */
final class OperationServiceFactory extends Lambda implements Function0 {
    public static final OperationServiceFactory INSTANCE;

    @Override
    public Object invoke() {
        return createServiceApi();
    }

    public final OperationMessageApi createServiceApi() {
        return ApiClient.createService(OperationMessageApi.class);
    }

    OperationServiceFactory() {
        // The 0 given to Lambda is its arity, matching Function0.
        super(0);
    }

    static {
        OperationServiceFactory instance = new OperationServiceFactory();
        INSTANCE = instance;
    }
}
