/*
 * Class loading, which CourierManager.initModules triggers by name, registers the cloilcardrecharg
 * server and adds three routes. Unlike the clfeedback route, each passes an empty string as its
 * last argument.
 */
package com.dratetia.support.courier;

import cn.branonex.oilcardrecharg.courier.OilCardCourierServer;

public final class CloilcardrechargCourierIndex {
    static {
        CourierManager.getInstance().registerModule("cloilcardrecharg", new OilCardCourierServer());
        CourierManager.getInstance().addRoute(new CourierRoute("GasolineCardList", "cn.branonex.oilcardrecharg.ui.AddOilCardActivity", ""));
        CourierManager.getInstance().addRoute(new CourierRoute("GasolineCardRecharge", "cn.branonex.oilcardrecharg.ui.OilCardRechargActivity", ""));
        CourierManager.getInstance().addRoute(new CourierRoute("GasolineCardRechargeOrderDetail", "cn.branonex.oilcardrecharg.ui.OilCardRechargeOrderActivity", ""));
    }
}
