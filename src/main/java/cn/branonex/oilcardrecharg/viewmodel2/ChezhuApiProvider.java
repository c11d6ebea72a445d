/*
 * Creates an OilCardApi service through ApiClient when invoked; the single shared INSTANCE carries
 * no state and serves as the lazy factory for the view model's chezhu delegate.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.OilCardApi;

import com.dratetia.support.http.ApiClient;

final class ChezhuApiProvider extends Lambda implements Function0 {
    public static final ChezhuApiProvider INSTANCE = new ChezhuApiProvider();

    @Override
    public Object invoke() {
        return this.create();
    }

    public final OilCardApi create() {
        return ApiClient.createService(OilCardApi.class);
    }

    ChezhuApiProvider() {
        super(0);
    }
}
