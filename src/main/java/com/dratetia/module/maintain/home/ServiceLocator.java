package com.dratetia.module.maintain.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.maintain.api.MaintainApi;
import com.dratetia.support.http.ApiClient;

/**
 * Initializer for MaintainHomeRepository's lazy service; a single shared instance is used as the lazy
 * factory.
 */
final class ServiceLocator extends Lambda implements Function0 {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    ServiceLocator() {
        super(0);
    }

    @Override
    public java.lang.Object invoke() {
        return createService();
    }

    /**
     * Builds the Retrofit-backed MaintainApi through ApiClient.
     */
    public final MaintainApi createService() {
        return (MaintainApi) ApiClient.createService(MaintainApi.class);
    }
}
