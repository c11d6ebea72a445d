/*
 * Holds process-wide mutable settings in static fields that other code reads and writes directly,
 * and adds a shortcut to the app info kept by CourierManager.
 */
package cn.branonex.oilcardrecharg.storage;

import cn.branonex.oilcardrecharg.utils.CityInfo;

import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

public class AppConfig {

    public static String appName = "爱车";
    public static String channelName;
    public static int versionCode;
    public static String deviceId;
    public static String accessToken;
    public static String areaCode = "021";
    public static String cityName;
    public static boolean debugEnabled = false;

    public static CityInfo sdkHelper;

    /**
     * Looks the app info up on every call instead of caching it, so it returns whatever the
     * manager holds at that moment; OilCardStorage gets its context through this method.
     */
    public static CourierAppInfo getCourier() {
        return CourierManager.getInstance().getAppInfo();
    }

}
