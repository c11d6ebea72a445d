/*
 * Kotlin Function0 singleton that builds the MessageApi Retrofit service through ApiClient.
 * InfoDetailViewModel hands INSTANCE to LazyKt.lazy, so create runs only when that lazy value is
 * first read.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.api.MessageApi;
import com.dratetia.support.http.ApiClient;

final class DetailApiProvider extends Lambda implements Function0 {
    public static final DetailApiProvider INSTANCE;

    @Override
    public Object invoke() {
        return create();
    }

    public final MessageApi create() {
        Object service = ApiClient.createService(MessageApi.class);
        return (MessageApi) service;
    }

    DetailApiProvider() {
        super(0);
    }

    static {
        DetailApiProvider provider = new DetailApiProvider();
        INSTANCE = provider;
    }
}
