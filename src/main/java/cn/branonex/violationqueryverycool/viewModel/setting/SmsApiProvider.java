/*
 * Zero-argument function that builds a ServiceApi through ApiClient.createService on every invoke.
 * LazyKt.lazy calls invoke at most once per Lazy, so each Lazy holding this provider asks for one
 * service.
 */
package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.ServiceApi;

import com.dratetia.support.http.ApiClient;

/**
 * Lazy initializer for ServiceApi; one shared instance is created in the static block.
 */
final class SmsApiProvider extends Lambda implements Function0 {

    public static final SmsApiProvider INSTANCE;


    public final ServiceApi create() {
        return ApiClient.createService(ServiceApi.class);
    }

    @Override
    public Object invoke() {
        return create();
    }

    SmsApiProvider() {
        // Arity 0 matches Function0.
        super(0);
    }

    static {
        SmsApiProvider smsApiProvider = new SmsApiProvider();
        INSTANCE = smsApiProvider;
    }
}
