/*
 * Zero-argument function that creates a CarApi service through ApiClient.createService.
 * FilterValueRepository wraps it in a lazy, so the service is built on first use and reused
 * afterwards.
 */
package cn.branonex.baojia.repository.filtervalue;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import cn.branonex.baojia.api.CarApi;

import com.dratetia.support.http.ApiClient;

final class BaojiaApiFactory extends Lambda implements Function0 {
    public static final BaojiaApiFactory INSTANCE = new BaojiaApiFactory();

    BaojiaApiFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.createApi();
    }

    public final CarApi createApi() {
        return (CarApi) ApiClient.createService(CarApi.class);
    }
}
