package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a single URL string in "dratetia_http_pre". A null context is ignored on write and yields
 * "" on read.
 */
public class HttpUrlPref {
    public static String urlKey = "http_pref_geturl";
    private static String prefName = "dratetia_http_pre";

    /**
     * Silently drops the value when con is null.
     */
    public static void setGetUrl(Context con, String val) {
        if (con == null) {
            return;
        }

        SharedPreferences.Editor editor = con.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(urlKey, val);
        editor.apply();
    }

    public static String getGetUrl(Context con) {
        if (con == null) {
            return "";
        }

        SharedPreferences preferences = con.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getString(urlKey, "");
    }
}
