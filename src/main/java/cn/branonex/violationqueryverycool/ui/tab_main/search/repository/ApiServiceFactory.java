package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.MainApi2;

import com.dratetia.support.http.ApiClient;

/**
 * Supplies the lazy initializer for SearchRepository's service: each invoke() builds a new
 * MainApi2 through ApiClient, so the Lazy wrapper is what keeps it to one per repository.
 */
final class ApiServiceFactory extends Lambda<MainApi2> implements Function0<MainApi2> {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    ApiServiceFactory() {
        super(0);
    }

    public final MainApi2 getService() {
        return ApiClient.createService(MainApi2.class);
    }

    @Override
    public MainApi2 invoke() {
        return getService();
    }
}
