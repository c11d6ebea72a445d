/*
 * Kotlin's lazy calls invoke once, and invoke delegates to createApi, which asks
 * ApiClient.createService for a DratetiaApi implementation. One shared INSTANCE serves every
 * fragment's lazy holder.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

/**
 * Supplies the lazy initializer for apiService; invoke builds the DratetiaApi service through
 * ApiClient.
 */
final class TopicApiProvider extends Lambda implements Function0 {

    public static final TopicApiProvider INSTANCE = new TopicApiProvider();

    @Override
    public Object invoke() {
        return createApi();
    }

    public final DratetiaApi createApi() {
        return ApiClient.createService(DratetiaApi.class);
    }

    TopicApiProvider() {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
    }
}
