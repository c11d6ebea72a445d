/*
 * Keeps one cached string under the key "cache" in the private
 * "take_car_remote_inspection_payment" file, with set, get and clear operations. clearCache wipes
 * the whole file rather than removing one key; this class writes only that one key.
 */
package com.dratetia.module.carservice.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoteInspectionPaymentPrefs {

    public static void setCache(Context context, String cache) {
        getPrefs(context)
                .edit()
                .putString("cache", cache)
                .apply();
    }

    public static String getCache(Context context) {
        // Returns an empty string, not null, when the cache is unset or has been cleared.
        return getPrefs(context).getString("cache", "");
    }

    public static void clearCache(Context context) {
        getPrefs(context)
                .edit()
                .clear()
                .apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("take_car_remote_inspection_payment", Context.MODE_PRIVATE);
    }
}
