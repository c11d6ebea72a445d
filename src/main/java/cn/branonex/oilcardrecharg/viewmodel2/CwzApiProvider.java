package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.OilPriceApi;

import com.dratetia.support.http.ApiClient;

/**
 * Shared stateless factory handed to lazy(); invoke() builds a new OilPriceApi service
 * through ApiClient each time it runs.
 */
final class CwzApiProvider extends Lambda implements Function0 {
    public static final CwzApiProvider INSTANCE = new CwzApiProvider();

    @Override
    public Object invoke() {
        return this.create();
    }

    public final OilPriceApi create() {
        return ApiClient.createService(OilPriceApi.class);
    }

    CwzApiProvider() {
        // Arity 0 matches Function0: the factory takes no arguments.
        super(0);
    }
}
