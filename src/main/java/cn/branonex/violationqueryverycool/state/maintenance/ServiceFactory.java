/*
 * Supplies the CouponApi for MaintenanceViewModel's lazy repository: the shared INSTANCE acts as a
 * no-argument Kotlin function whose invoke builds the service through ApiClient.createService.
 */
package cn.branonex.violationqueryverycool.state.maintenance;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.http.ApiClient;

import cn.branonex.violationqueryverycool.api.CouponApi;

final class ServiceFactory extends Lambda<CouponApi> implements Function0<CouponApi> {
    public static final ServiceFactory INSTANCE = new ServiceFactory();

    ServiceFactory() {
        super(0);
    }

    @Override
    public final CouponApi invoke() {
        return ApiClient.createService(CouponApi.class);
    }
}
