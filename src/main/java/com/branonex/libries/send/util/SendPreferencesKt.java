/*
 * Stores and reads int values in the private cl_send_w SharedPreferences file; apply writes
 * asynchronously, and loadInt returns -1 for a missing key, so a missing key looks the same as a
 * stored -1.
 */
package com.branonex.libries.send.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SendPreferencesKt {

    private static final String PREF_NAME = "cl_send_w";

    public static final void saveInt(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).apply();
    }

    public static final int loadInt(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getInt(key, -1);
    }
}
