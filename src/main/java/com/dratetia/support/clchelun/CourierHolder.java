/*
 * Static holder giving access to the CourierManager app info, plus two public default fields.
 */
package com.dratetia.support.clchelun;

import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

public class CourierHolder {

    public static String defaultName;
    public static int defaultSize;

    public static CourierAppInfo getCourierService() {
        return CourierManager.getInstance().getAppInfo();
    }
}
