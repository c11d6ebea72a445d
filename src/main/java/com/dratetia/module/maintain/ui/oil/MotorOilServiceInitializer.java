/*
 * Supplies the MaintainApi service as a zero-argument Kotlin function, so MotorOilRepository can
 * pass the shared INSTANCE to LazyKt.lazy; each invoke builds a new service through
 * ApiClient.createService.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.maintain.api.MaintainApi;
import com.dratetia.support.http.ApiClient;

final class MotorOilServiceInitializer extends Lambda implements Function0 {
    public final static MotorOilServiceInitializer INSTANCE = new MotorOilServiceInitializer();

    @Override
    public Object invoke() {
        return this.createService();
    }

    public final MaintainApi createService() {
        return ApiClient.createService(MaintainApi.class);
    }

    MotorOilServiceInitializer() {
        super(0);
    }
}
