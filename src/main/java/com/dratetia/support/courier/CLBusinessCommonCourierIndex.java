/*
 * At class initialization, registers a CLBusinessCommonCourier under the key in the client's
 * annotation, plus a NavigationMap route with an empty group.
 */
package com.dratetia.support.courier;

import cn.branonex.clbussinesscommon.courier.CLBusinessCommonCourier;

public final class CLBusinessCommonCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("CLBusinessCommon", new CLBusinessCommonCourier());
        mgr.addRoute(new CourierRoute("NavigationMap", "cn.branonex.clbussinesscommon.ui.guide.ClNavigationMapActivity", ""));
    }

}
