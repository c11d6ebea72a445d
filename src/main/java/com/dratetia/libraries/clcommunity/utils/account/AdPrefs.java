/*
 * Reads and writes two integer indexes through static accessors. Each accessor opens the
 * preferences file from the community application context on every call. Getters return 0 when the
 * key has never been written. Setters write with apply(), so the next getter in this process sees
 * the new value at once, while the disk write happens later.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.branonex.libries.topic.util.prefs.SendPrefs;

/**
 * Holds the ad avatar and name indexes in the preferences file named by SendPrefs.PREFS_NAME, so
 * they share that file with whatever else uses it.
 */
public final class AdPrefs {
    public static final int getAdAvatarIndex() {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(SendPrefs.PREFS_NAME, 0);
        // A missing key reads as 0, so index 0 is also the value a fresh install starts from.
        return sharedPreferences.getInt("ad_avatar_index", 0);
    }

    public static final void setAdAvatarIndex(int value) {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(SendPrefs.PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ad_avatar_index", value);
        editor.apply();
    }

    public static final int getAdNameIndex() {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(SendPrefs.PREFS_NAME, 0);
        return sharedPreferences.getInt("ad_name_index", 0);
    }

    public static final void setAdNameIndex(int value) {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences(SendPrefs.PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ad_name_index", value);
        editor.apply();
    }

    /**
     * Every accessor goes through here, so CommunityConfig must already hold an application
     * context before the first read or write.
     */
    private static final Context getAppContext() {
        Context resolveContext = CommunityConfig.Companion.getAppContext();
        return resolveContext;
    }
}
