/*
 * Static helpers over the private SharedPreferences file "login_common_status", which holds the
 * login state: one boolean flag, a login type string and any long values a caller keys itself.
 * Each call opens the file by name, so callers share the same values without passing an instance
 * around.
 */
package com.dratetia.libraries.login.util.prefs;

import android.content.Context;

public class LoginPreferences {

    /**
     * 保存本地缓存
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putLongPref(Context context, String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * 获取本地缓存
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getLongPref(Context context, String key, long defValue) {
        // Returns defValue when the key is absent; a key stored under another type makes getLong
        // throw ClassCastException.
        return context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void setPrePhone(Context context,boolean isPrephone){
        context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).edit().putBoolean("login_pref_pre_phone", isPrephone).apply();
    }

    public static boolean isPrePhone(Context context){
        // Defaults to false until setPrePhone has been called once.
        return context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).getBoolean("login_pref_pre_phone", false);
    }


    /**
     * 获取登录类型
     *
     * @param context
     * @return
     */
    public static String getLoginType(Context context) {
        // "-1" is what callers get when no login type has been saved yet.
        return context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).getString("pref_login_type", "-1");
    }

    /**
     * 保存当前登录类型
     *
     * @param context
     * @param type
     */
    public static void setLoginType(Context context, String type) {
        context.getSharedPreferences("login_common_status", Context.MODE_PRIVATE).edit().putString("pref_login_type", type).apply();
    }
}
