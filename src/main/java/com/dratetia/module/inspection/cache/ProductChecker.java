/*
 * Treats the app as production only when neither the test flag nor the pre-publish flag is set.
 * Both flags come from InspectionConfig's lazies, so evaluating this triggers their first lookup.
 */
package com.dratetia.module.inspection.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProductChecker extends Lambda implements Function0 {
    public static final ProductChecker INSTANCE = new ProductChecker();
    ProductChecker(){
        super(0);
    }

    @Override
    public Object invoke() {
        return isProduct();
    }
    public final boolean isProduct() {
        return !InspectionConfig.isTest() && !InspectionConfig.isPrePublish();
    }

}
