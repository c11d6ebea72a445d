/*
 * Supplies CommunityService instances built by ApiClient, wrapped as a no-argument Kotlin function
 * so it can seed a lazy value.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CommunityServiceProvider extends Lambda implements Function0 {
    /**
     * Stateless singleton; each invoke still builds a new service.
     */
    public static final CommunityServiceProvider INSTANCE = new CommunityServiceProvider();

    public final CommunityService createCommunityService() {
        return ApiClient.createService(CommunityService.class);
    }

    @Override
    public Object invoke() {
       return createCommunityService();
    }

    CommunityServiceProvider() {
        // Declares an arity of 0 for Function0.
        super(0);
    }
}
