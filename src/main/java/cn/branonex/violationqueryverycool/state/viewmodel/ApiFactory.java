package cn.branonex.violationqueryverycool.state.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.http.ApiClient;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

/**
 * Function0 for LazyKt.lazy: each invoke builds a new DratetiaApi, so only the lazy wrapper keeps
 * it to one.
 */
final class ApiFactory
        extends Lambda
        implements Function0 {

    public static final ApiFactory INSTANCE = new ApiFactory();

    ApiFactory() {
        super(0);
    }

    public final DratetiaApi createApi() {
        return ApiClient.createService(DratetiaApi.class);
    }

    @Override
    public Object invoke() {
        return this.createApi();
    }
}
