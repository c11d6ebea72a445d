/*
 * Supplies the API service for the favorites screen. It is a zero-argument Kotlin function, and
 * its one shared instance asks ApiClient to build the service interface each time it is invoked.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

final class CollectApiProvider extends Lambda implements Function0 {
    public static final CollectApiProvider INSTANCE = new CollectApiProvider();

    @Override
    public Object invoke() {
        return createApi();
    }

    public final DratetiaApi createApi() {
        DratetiaApi api = ApiClient.createService(DratetiaApi.class);
        return api;
    }

    CollectApiProvider() {
        super(0);
    }
}
