package com.dratetia.module.carservice.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the guides a screen shows once (the remote take-car order page's "isEntered").
 */
public class GuidePrefs {

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("car_service_guide", Context.MODE_PRIVATE);
    }
}
