/*
 * Picks one of two fixed order URLs based on InspectionConfig's cached test flag. Its INSTANCE
 * backs the orderUrlLazy field, so the choice is made once, on first evaluation.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OrderUrlGetter extends Lambda implements Function0 {
    public static final OrderUrlGetter INSTANCE = new OrderUrlGetter();
    OrderUrlGetter(){
        super(0);
    }

    @Override
    public Object invoke() {
        return getOrderUrl();
    }
    public final String getOrderUrl() {
        if (InspectionConfig.isTest()) {
            return "https://links.example/url/ETYFzKc3";
        } else {
            return "https://links.example/url/RUJFzKcg";
        }
    }
}
