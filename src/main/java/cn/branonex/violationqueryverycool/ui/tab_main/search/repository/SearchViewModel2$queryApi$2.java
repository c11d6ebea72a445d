package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.SearchApi;

import com.dratetia.support.http.ApiClient;

// Creates the SearchApi service on first use.
final class SearchViewModel2$queryApi$2 extends Lambda implements Function0 {
    /**
     * Only one instance is created; it is handed to the lazy delegate.
     */
    public static final SearchViewModel2$queryApi$2 INSTANCE = new SearchViewModel2$queryApi$2();

    @Override
    public Object invoke() {
        return create();
    }

    public final SearchApi create() {
        // Runs once per view model, because the lazy delegate caches the result without
        // synchronization.
        return ApiClient.createService(SearchApi.class);
    }

    SearchViewModel2$queryApi$2() {
        super(0);
    }
}
