/*
 * Builds the network service for the profile search screen on demand, routing Kotlin's Function0
 * invoke through create to ApiClient.createService with the DratetiaApi interface.
 */
package cn.branonex.violationqueryverycool.ui.profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

/**
 * Supplier for the activity's lazy delegate. Each invoke builds the DratetiaApi through
 * ApiClient.
 */
final class ApiServiceFactory extends Lambda implements Function0 {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final DratetiaApi create() {
        return ApiClient.createService(DratetiaApi.class);
    }

    ApiServiceFactory() {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments, matching
        // Function0.
        super(0);
    }
}
