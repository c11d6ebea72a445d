/*
 * Acts as the zero-argument initializer for FavoriteCars' lazy api field. invoke returns
 * createApi's result, a UsedCarApi service obtained from ApiClient the first time the lazy value
 * is read.
 */
package com.dratetia.module.usedcartrader.repository;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FavoriteCarsApiFactory extends Lambda implements Function0 {
    public static final FavoriteCarsApiFactory INSTANCE = new FavoriteCarsApiFactory();

    FavoriteCarsApiFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    public final UsedCarApi createApi() {
        return (UsedCarApi) ApiClient.createService(UsedCarApi.class);
    }
}
