/*
 * Supplies the community API as a no-argument Kotlin function, so it can be handed to a lazy
 * initializer; each invoke builds a new service through ApiClient.createService.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.support.http.ApiClient;

final class ApiServiceProvider extends Lambda implements Function0 {
    public static final ApiServiceProvider INSTANCE = new ApiServiceProvider();

    @Override
    public Object invoke() {
        return getApi();
    }

    public final CommunityService getApi() {
        return ApiClient.createService(CommunityService.class);
    }

    ApiServiceProvider()  {
        // The arity of 0 matches the no-argument invoke of Function0.
        super(0);
    }
}
