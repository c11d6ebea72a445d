/*
 * Zero-argument Kotlin function object given to a lazy delegate. Each invoke builds a new
 * NewCarApi service through ApiClient, so reusing one instance is left to the lazy wrapper.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.oilcardrecharg.api.NewCarApi;

final class NewCarApiProvider extends Lambda implements Function0 {
    public static final NewCarApiProvider INSTANCE = new NewCarApiProvider();

    @Override
    public Object invoke() {
        return this.getApi();
    }

    public final NewCarApi getApi() {
        return ApiClient.createService(NewCarApi.class);
    }

    NewCarApiProvider() {
        // Arity 0 matches the Function0 interface this object implements.
        super(0);
    }
}
