/*
 * Supplies the lazy initializer for SearchManager's searchApi field, which loadHotTags uses;
 * ApiClient builds the service only when that value is first read.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.ServiceApi;

import com.dratetia.support.http.ApiClient;

// Creates the ServiceApi service on first use.
final class ServiceApiSupplier extends Lambda implements Function0 {
    public static final ServiceApiSupplier INSTANCE = new ServiceApiSupplier();

    @Override
    public Object invoke() {
        return create();
    }

    public final ServiceApi create() {
        return ApiClient.createService(ServiceApi.class);
    }

    ServiceApiSupplier() {
        super(0);
    }
}
