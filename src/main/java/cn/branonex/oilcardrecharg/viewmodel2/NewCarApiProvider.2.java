package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.NewCarApi;

import com.dratetia.support.http.ApiClient;

/**
 * Shared stateless factory handed to lazy(); invoke() builds a new NewCarApi service through
 * ApiClient each time it runs.
 */
final class NewCarApiProvider extends Lambda implements Function0 {
    public static final NewCarApiProvider INSTANCE = new NewCarApiProvider();

    @Override
    public Object invoke() {
        return this.create();
    }

    public final NewCarApi create() {
        return ApiClient.createService(NewCarApi.class);
    }

    NewCarApiProvider() {
        // Arity 0 matches Function0: the factory takes no arguments.
        super(0);
    }
}
