/*
 * In its static initializer, registers an InspectionCourier under the CLInspection key and one
 * OrderOnlineInspection route with an empty group string.
 */
package com.dratetia.support.courier;

import com.dratetia.module.inspection.courier.InspectionCourier;

public final class CLInspectionCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLInspection", new InspectionCourier());
        mgr.addRoute(new CourierRoute("OrderOnlineInspection","com.dratetia.module.inspection.ui.online.CLIOrderOnlineDetailActivity", ""));
    }

}
