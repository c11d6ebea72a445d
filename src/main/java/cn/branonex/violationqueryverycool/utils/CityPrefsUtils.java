package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

/**
 * The city prefs file of earlier versions: the chosen city's id, name and forum id stood there
 * before they moved into the user's prefs (UserInfoPrefs reads them here when its own are missing).
 */
public final class CityPrefsUtils {

    private static final String CITY_PREFS = "city_prefs";

    private CityPrefsUtils() {
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(CITY_PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
