/*
 * Class loading, which CourierManager.initModules triggers by name, registers the clusedcartrader
 * server and appends four routes to CourierManager's route list. That list keeps insertion order,
 * and findRoute returns the first match it reaches, so the order of these calls decides which
 * route wins.
 */
package com.dratetia.support.courier;

import com.dratetia.module.usedcartrader.courier.UsedCarTraderCourierServer;

public final class ClusedcartraderCourierIndex {
    static {
        CourierManager.getInstance().registerModule("clusedcartrader", new UsedCarTraderCourierServer());
        CourierManager.getInstance().addRoute(new CourierRoute("UsedCarCollectionActivity", "com.dratetia.module.usedcartrader.ui.activity.UsedCarCollectionActivity", ""));
        CourierManager.getInstance().addRoute(new CourierRoute("CityListActivity", "com.dratetia.module.usedcartrader.ui.activity.CityListActivity", ""));
        CourierManager.getInstance().addRoute(new CourierRoute("FootprintActivity", "com.dratetia.module.usedcartrader.ui.activity.FootprintActivity", ""));
        CourierManager.getInstance().addRoute(new CourierRoute("UsedCarListActivity", "com.dratetia.module.usedcartrader.ui.activity.UsedCarListActivity", ""));
    }
}
