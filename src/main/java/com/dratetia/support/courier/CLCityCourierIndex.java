/*
 * On class initialization, registers the CLCity module and a selectCity route to
 * CLCitySelectActivity with an empty group string.
 */
package com.dratetia.support.courier;

import com.dratetia.module.city.courier.CLCityCourierServer;

public final class CLCityCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLCity", new CLCityCourierServer());
        mgr.addRoute(new CourierRoute("selectCity", "com.dratetia.module.city.ui.CLCitySelectActivity", ""));
    }

}
