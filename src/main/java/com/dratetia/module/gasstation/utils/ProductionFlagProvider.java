/*
 * Reports production as neither test nor pre-publish: test false with pre-publish true gives
 * false, and only both false gives true.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProductionFlagProvider extends Lambda implements Function0 {
    public static final ProductionFlagProvider instance = new ProductionFlagProvider();

    public final boolean isProduction() {
        return !CourierGateway.isTest() && !CourierGateway.isPrePublish();
    }

    ProductionFlagProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.isProduction();
    }
}
