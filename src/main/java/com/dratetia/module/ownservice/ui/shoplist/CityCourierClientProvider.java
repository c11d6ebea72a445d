/*
 * Supplies the fragment's lazy city client: each invoke looks up the CLCityCourierClient module
 * from the shared CourierManager. The fragment passes the single static instance to LazyKt.lazy,
 * so the lookup happens on first use.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.courier.CLCityCourierClient;
import com.dratetia.support.courier.CourierManager;

final class CityCourierClientProvider extends Lambda implements Function0 {

    public static final CityCourierClientProvider instance = new CityCourierClientProvider();

    @Override
    public Object invoke() {
        return getCityClient();
    }

    public final CLCityCourierClient getCityClient() {
        CourierManager courierManager = CourierManager.getInstance();
        return courierManager.getModule(CLCityCourierClient.class);
    }

    CityCourierClientProvider() {
        super(0);
    }
}
