/*
 * When the class is initialized, registers an OwnerServiceCourier under CLOwnerService and a home
 * route whose group string equals that module key.
 */
package com.dratetia.support.courier;

import com.dratetia.module.ownservice.courier.OwnerServiceCourier;

public final class CLOwnerServiceCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLOwnerService", new OwnerServiceCourier());
        mgr.addRoute(new CourierRoute("home", "com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceHomeActivity", "CLOwnerService"));
    }

}
