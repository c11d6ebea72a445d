/*
 * Creates a CarApi service through ApiClient.createService when invoked; CompareViewModel passes
 * INSTANCE to LazyKt.lazy, so each view model builds the service once, on first use.
 */
package cn.branonex.baojia.viewmodel.compare;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.api.CarApi;

import com.dratetia.support.http.ApiClient;

final class CompareApiFactory extends Lambda implements Function0 {
    public static final CompareApiFactory INSTANCE = new CompareApiFactory();

    CompareApiFactory() {
        super(0);
    }

    public final CarApi invoke() {
        return (CarApi) ApiClient.createService(CarApi.class);
    }
}
