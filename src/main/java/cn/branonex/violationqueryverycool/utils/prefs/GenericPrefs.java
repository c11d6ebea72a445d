/*
 * Provides typed get/put helpers that take the preference file name as an argument, so subclasses
 * such as CommonStatusPref and QueryScorePref can share one code path. Each call resolves a null
 * Context to the application context and opens the named private file. Getters return the caller's
 * default when the key is absent. Every put uses apply(), which updates memory at once and writes
 * to disk asynchronously.
 */
package cn.branonex.violationqueryverycool.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class GenericPrefs {
    /**
     * Standard SharedPreferences behavior applies: reading a key that was stored under a different
     * type, such as an int, throws ClassCastException rather than returning the default.
     */
    public static long getLong(String pref, Context con, String key, long defVal) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return preferences.getLong(key, defVal);
    }

    public static void putLong(String pref, Context con, String key, long value) {
        SharedPreferences.Editor editor = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // apply() gives no success result, so a failed disk write is not reported to the caller.
        editor.apply();
    }

    public static int getInt(String pref, Context con, String key, int defVal) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE);
        // Returns defVal only when the key is missing. A stored value of 0 is returned as 0, not
        // as defVal.
        return preferences.getInt(key, defVal);
    }

    public static void putInt(String pref, Context con, String key, int val) {
        SharedPreferences.Editor editor = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.putInt(key, val);
        editor.apply();
    }

    /**
     * Storing null through putString removes the key, so a later getString returns the caller's
     * default.
     */
    public static void putString(String pref, Context con, String key, String val) {
        SharedPreferences.Editor editor = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static String getString(String pref, Context con, String key, String def) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    public static boolean getBoolean(String pref, Context con, String key, boolean def) {
        SharedPreferences preferences = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    public static void putBoolean(String pref, Context con, String key, boolean val) {
        SharedPreferences.Editor editor = contextOrApp(con).getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    private static Context contextOrApp(Context con) {
        // Shared by every helper here. A null con always means the application context.
        return con != null ? con : CustomApplication.getAppContext();
    }
}
