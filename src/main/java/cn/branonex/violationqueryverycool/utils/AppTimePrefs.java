package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import cn.branonex.violationqueryverycool.utils.prefs.GenericPrefs;

/**
 * The app's own marks kept across starts (last update check, the login badge switched off).
 */
public class AppTimePrefs {
    private static final String PREF = "app_time_prefs";

    public static long getLong(Context context, String key) {
        return GenericPrefs.getLong(PREF, context, key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        GenericPrefs.putLong(PREF, context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return GenericPrefs.getBoolean(PREF, context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        GenericPrefs.putBoolean(PREF, context, key, value);
    }
}
