/*
 * Stores and reads two string values, a pay channel and an ignoreTickets value, in the private
 * "car_service_pref" SharedPreferences file. Writes use apply(), which updates the in-memory copy
 * at once and saves to disk in the background, so a read right after a set already sees the new
 * value.
 */
package com.dratetia.module.carservice.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CarServicePrefs {

    public static void setPayChannel(Context context, String channel) {
        getPrefs(context)
                .edit()
                .putString("pay_channel", channel)
                .apply();
    }

    public static String getPayChannel(Context context) {
        // Returns an empty string when no channel has been saved.
        return getPrefs(context).getString("pay_channel", "");
    }

    public static void setIgnoreTickets(Context context, String ignoreTickets) {
        getPrefs(context)
                .edit()
                .putString("ignoreTickets", ignoreTickets)
                .apply();
    }

    public static String getIgnoreTickets(Context context) {
        // Unlike getPayChannel, the default here is null, so callers must handle null when nothing
        // has been stored.
        return getPrefs(context).getString("ignoreTickets", null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("car_service_pref", Context.MODE_PRIVATE);
    }
}
