package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush (JiGuang) push SDK's entry point (not served; its push servers can't be
 * had): init keeps nothing running, the device never gets a registration id ("").
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
