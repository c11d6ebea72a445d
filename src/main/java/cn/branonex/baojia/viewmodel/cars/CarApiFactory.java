/*
 * Creates a CarApi service through ApiClient.createService when invoked; CarListViewModel passes
 * INSTANCE to LazyKt.lazy, so each view model builds the service on first use.
 */
package cn.branonex.baojia.viewmodel.cars;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.api.CarApi;

import com.dratetia.support.http.ApiClient;

final class CarApiFactory extends Lambda implements Function0 {
    public static final CarApiFactory INSTANCE = new CarApiFactory();

    CarApiFactory() {
        super(0);
    }

    public final CarApi invoke() {
        return (CarApi) ApiClient.createService(CarApi.class);
    }
}
