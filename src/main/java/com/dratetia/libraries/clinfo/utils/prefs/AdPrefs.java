/*
 * Stores three separate integer indexes (ad id, ad avatar, ad name) in the private preference file
 * "clinfo_pref_ad". Each index reads back as 0 until it is first written. Every accessor opens
 * that file through getAppContext, so all of them share one store and the same context
 * requirement. The setters save with apply(), which updates the in-memory value at once and writes
 * to disk in the background.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clinfo.InfoManager;

public class AdPrefs {
    /**
     * Returns 0 until setAdIdIndex has run, so the first read yields the first position.
     */
    public static int getAdIdIndex() {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return sharedPre.getInt("ad_id_index", 0);
    }

    /**
     * No bounds are applied here; whatever int is passed, including a negative one, is what the
     * getter later returns.
     */
    public static void setAdIdIndex(int index) {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putInt("ad_id_index", index);
        editor.apply();
    }

    public static int getAdAvatarIndex() {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return sharedPre.getInt("ad_avatar_index", 0);
    }

    public static void setAdAvatarIndex(int index) {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putInt("ad_avatar_index", index);
        editor.apply();
    }

    public static int getAdNameIndex() {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        return sharedPre.getInt("ad_name_index", 0);
    }

    public static void setAdNameIndex(int index) {
        SharedPreferences sharedPre = getAppContext().getSharedPreferences("clinfo_pref_ad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putInt("ad_name_index", index);
        editor.apply();
    }

    /**
     * Every method here depends on InfoManager.context, so it must be set before any of them is
     * called.
     */
    private static Context getAppContext() {
        return InfoManager.context;
    }
}
