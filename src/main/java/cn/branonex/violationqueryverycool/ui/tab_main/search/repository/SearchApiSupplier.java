/*
 * Supplies the lazy initializer for SearchManager's queryApi field, so the service is built
 * through ApiClient only when that value is first read.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.SearchApi;

import com.dratetia.support.http.ApiClient;

// Creates the SearchApi service on first use.
final class SearchApiSupplier extends Lambda implements Function0 {
    public static final SearchApiSupplier INSTANCE = new SearchApiSupplier();

    @Override
    public Object invoke() {
        return create();
    }

    public final SearchApi create() {
        return ApiClient.createService(SearchApi.class);
    }

    SearchApiSupplier() {
        super(0);
    }
}
