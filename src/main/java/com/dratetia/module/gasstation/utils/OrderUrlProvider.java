/*
 * Picks the order page address, taking the test address when CourierGateway reports the test
 * environment; CourierGateway caches the result, so the choice is fixed at first read.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OrderUrlProvider extends Lambda implements Function0 {
    public static final OrderUrlProvider instance = new OrderUrlProvider();

    public final String getOrderUrl() {
        return CourierGateway.isTest() ? "https://links.example/url/test-order" : "https://links.example/url/order";
    }

    OrderUrlProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.getOrderUrl();
    }
}
