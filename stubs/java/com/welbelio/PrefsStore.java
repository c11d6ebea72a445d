package com.welbelio;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's small key-value store (not served): text values kept in
 * this app's shared preferences.
 */
public final class PrefsStore {

    private static final String PREFS = "welbelio";

    private PrefsStore() {
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
