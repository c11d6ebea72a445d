package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.ServiceApi;

import com.dratetia.support.http.ApiClient;

/**
 * Supplies the lazy initializer for SearchRepository's service: each invoke() builds a new
 * ServiceApi through ApiClient, so the Lazy wrapper is what keeps it to one per repository.
 */
final class ApiServiceFactory extends Lambda<ServiceApi> implements Function0<ServiceApi> {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    ApiServiceFactory() {
        super(0);
    }

    public final ServiceApi getService() {
        return ApiClient.createService(ServiceApi.class);
    }

    @Override
    public ServiceApi invoke() {
        return getService();
    }
}
