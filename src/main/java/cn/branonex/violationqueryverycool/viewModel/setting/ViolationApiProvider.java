/*
 * Zero-argument function that builds a ViolationApi through ApiClient.createService on each
 * invoke. One INSTANCE is created in the static block and given to LazyKt.lazy, which calls it at
 * most once per Lazy.
 */
package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.ViolationApi;

import com.dratetia.support.http.ApiClient;

final class ViolationApiProvider extends Lambda implements Function0 {

    public static final ViolationApiProvider INSTANCE;


    public final ViolationApi create() {
        return ApiClient.createService(ViolationApi.class);
    }

    @Override
    public Object invoke() {
        return create();
    }

    ViolationApiProvider() {
        // Arity 0 matches Function0, so a Lazy can take INSTANCE directly.
        super(0);
    }

    static {
        ViolationApiProvider violationApiProvider = new ViolationApiProvider();
        INSTANCE = violationApiProvider;
    }
}
