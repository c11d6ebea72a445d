/*
 * Registers a GasStationCourier under the CLGasStation key at class initialization and adds no
 * routes.
 */
package com.dratetia.support.courier;

import com.dratetia.module.gasstation.courier.GasStationCourier;

public final class CLGasStationCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLGasStation", new GasStationCourier());
    }

}
