/*
 * Creates a HomeFeatureApi service through ApiClient on each invoke; the stateless shared INSTANCE
 * is the factory behind the view model's lazy delegate that serves fetchItems.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.HomeFeatureApi;

import com.dratetia.support.http.ApiClient;

final class DratetiaApiProvider extends Lambda implements Function0 {
    public static final DratetiaApiProvider INSTANCE = new DratetiaApiProvider();

    @Override
    public Object invoke() {
        return this.create();
    }

    public final HomeFeatureApi create() {
        return ApiClient.createService(HomeFeatureApi.class);
    }

    DratetiaApiProvider() {
        super(0);
    }
}
