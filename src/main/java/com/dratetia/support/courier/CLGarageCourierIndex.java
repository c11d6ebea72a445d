/*
 * Registers only the CLGarage module when the class is initialized; it adds no routes.
 */
package com.dratetia.support.courier;

import com.dratetia.module.garage.courier.CLGarageCourierServer;

public final class CLGarageCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLGarage", new CLGarageCourierServer());

    }

}
