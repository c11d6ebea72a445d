package com.dratetia.support.clutils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device identifiers OaidFetcher found, whether the device offers them, and the version of
 * the last lookup, kept across launches in the preferences DeviceInfo reads.
 */
final class IdStorage {

    private IdStorage() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    static String getOaid(Context context) {
        return prefs(context).getString("oaid", "");
    }

    static void setOaid(Context context, String oaid) {
        prefs(context).edit().putString("oaid", oaid).apply();
    }

    static void setVaid(Context context, String vaid) {
        prefs(context).edit().putString("vaid", vaid).apply();
    }

    static void setAaid(Context context, String aaid) {
        prefs(context).edit().putString("aaid", aaid).apply();
    }

    static int getLastVersionCode(Context context) {
        return prefs(context).getInt("oaid_version", 0);
    }

    static void setLastVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt("oaid_version", versionCode).apply();
    }

    static boolean isMsaSupported(Context context) {
        return prefs(context).getBoolean("msa_supported", false);
    }

    static void setMsaSupported(Context context, boolean supported) {
        prefs(context).edit().putBoolean("msa_supported", supported).apply();
    }

    static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
