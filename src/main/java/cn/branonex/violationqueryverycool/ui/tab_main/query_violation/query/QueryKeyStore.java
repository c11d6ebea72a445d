/*
 * Keeps two strings, a key and its version, in a private SharedPreferences file named by
 * PREF_NAME, read and written through static methods. Writes go through apply(), so they reach
 * disk asynchronously while later reads in the same process already see them. Every method except
 * clearKeys falls back to the application context when given a null context.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.violationqueryverycool.app.CustomApplication;

public class QueryKeyStore {
    private static String PREF_NAME = "qcp_query_violation_pre";
    public static String KEY_AES = "str_aes_key";
    public static String KEY_VERSION = "str_key_version";

    /**
     * Removes both entries in one editor transaction. Unlike the other methods, it does nothing
     * when context is null instead of using the application context.
     */
    public static void clearKeys(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_AES);
        editor.remove(KEY_VERSION);
        editor.apply();
    }

    public static void saveKey(Context context, String key) {
        Context ctx = context == null ? CustomApplication.getAppContext() : context;
        SharedPreferences preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_AES, key);
        editor.apply();
    }

    public static String getKey(Context context) {
        Context ctx = context == null ? CustomApplication.getAppContext() : context;
        SharedPreferences preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null when no key has been saved or after clearKeys has removed it.
        return preferences.getString(KEY_AES, null);
    }

    public static void saveVersion(Context context, String version) {
        Context ctx = context == null ? CustomApplication.getAppContext() : context;
        SharedPreferences preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_VERSION, version);
        editor.apply();
    }

    public static String getVersion(Context context) {
        Context ctx = context == null ? CustomApplication.getAppContext() : context;
        SharedPreferences preferences = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(KEY_VERSION, null);
    }
}
