/*
 * Builds a PromotionApi service through ApiClient whenever invoked; its stateless shared INSTANCE
 * is the lazy factory the view model uses for fetchStrategy requests.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.PromotionApi;

import com.dratetia.support.http.ApiClient;

final class PromApiProvider extends Lambda implements Function0 {
    public static final PromApiProvider INSTANCE = new PromApiProvider();

    @Override
    public Object invoke() {
        return this.create();
    }

    public final PromotionApi create() {
        return ApiClient.createService(PromotionApi.class);
    }

    PromApiProvider() {
        super(0);
    }
}
