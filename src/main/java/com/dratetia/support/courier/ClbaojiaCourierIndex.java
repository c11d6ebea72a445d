/*
 * At class initialization, registers a BaojiaCourierServer under clbaojia along with three routes.
 * All three names resolve to BaojiaContainerActivity, so at this level the route name is the only
 * thing that tells them apart.
 */
package com.dratetia.support.courier;

import cn.branonex.baojia.courier.BaojiaCourierServer;

public final class ClbaojiaCourierIndex {

    static {
        CourierManager mgr = CourierManager.getInstance();
        mgr.registerModule("clbaojia", new BaojiaCourierServer());
        mgr.addRoute(new CourierRoute("baojia:CarConfigCompare", "cn.branonex.baojia.ui.BaojiaContainerActivity", ""));
        mgr.addRoute(new CourierRoute("baojia:VoteSelectCar", "cn.branonex.baojia.ui.BaojiaContainerActivity", ""));
        mgr.addRoute(new CourierRoute("baojia:SearchCar", "cn.branonex.baojia.ui.BaojiaContainerActivity", ""));
    }

}
