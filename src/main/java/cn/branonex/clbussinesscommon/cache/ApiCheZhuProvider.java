/*
 * Wraps creation of the ApiCheZhu service in a zero-argument Kotlin function so that a Lazy can
 * call it on first use.
 */
package cn.branonex.clbussinesscommon.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.clbussinesscommon.api.ApiCheZhu;

import com.dratetia.support.http.ApiClient;

final class ApiCheZhuProvider extends Lambda implements Function0 {
    public static final ApiCheZhuProvider instance = new ApiCheZhuProvider();

    ApiCheZhuProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }

    /**
     * Builds a fresh service on each call; CheZhuOrderRepository's Lazy keeps the first one.
     */
    public final ApiCheZhu createApi() {
        return ApiClient.createService(ApiCheZhu.class);
    }
}
