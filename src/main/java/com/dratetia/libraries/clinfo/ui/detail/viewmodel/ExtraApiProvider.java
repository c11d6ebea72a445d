/*
 * Kotlin Function0 singleton that builds the DynamicApi Retrofit service through ApiClient.
 * InfoDetailViewModel passes INSTANCE to LazyKt.lazy, so the service is created only on the first
 * read of that lazy value.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.api.DynamicApi;
import com.dratetia.support.http.ApiClient;

final class ExtraApiProvider extends Lambda implements Function0 {
    public static final ExtraApiProvider INSTANCE;

    @Override
    public Object invoke() {
        return create();
    }

    public final DynamicApi create() {
        Object service = ApiClient.createService(DynamicApi.class);
        return (DynamicApi) service;
    }

    ExtraApiProvider() {
        super(0);
    }

    static {
        ExtraApiProvider provider = new ExtraApiProvider();
        INSTANCE = provider;
    }
}
