/*
 * Stateless zero-argument function singleton whose invoke builds a new CarApi through ApiClient;
 * BaojiaQueryViewModel hands it to a lazy delegate so the service is created on first use.
 */
package cn.branonex.baojia.viewmodel.query;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import cn.branonex.baojia.api.CarApi;

import com.dratetia.support.http.ApiClient;

final class BaojiaApiFactory extends Lambda implements Function0 {
    public static final BaojiaApiFactory INSTANCE = new BaojiaApiFactory();

    @Override
    public Object invoke() {
        return this.createApi();
    }

    public final CarApi createApi() {
        return ApiClient.createService(CarApi.class);
    }

    BaojiaApiFactory() {
        super(0);
    }
}
