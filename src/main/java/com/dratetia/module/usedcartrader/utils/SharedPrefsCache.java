/*
 * Caches objects as Gson JSON strings in the private "cluct_cache_table" preferences file, stored
 * by key. put writes with apply and prints any serialization error instead of throwing. get
 * returns null for a missing or empty entry or for JSON that fails to parse into the requested
 * class.
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class SharedPrefsCache {
    private final Context context;

    public SharedPrefsCache(Context context) {
        this.context = context;
    }

    public final <T> void put(String key, T t) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("cluct_cache_table", 0);
        try {
            Gson gson = new Gson();
            String json = gson.toJson(t);
            // apply writes to disk in the background, but the new value is visible in memory at
            // once to a following get.
            sharedPreferences.edit().putString(key, json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final <T> T get(String key, Class<T> classOf) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("cluct_cache_table", 0);
        // A missing key yields the empty default, which the next check turns into null.
        String string = sharedPreferences.getString(key, "");
        T t = null;
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            Gson gson = new Gson();
            // A parse failure is swallowed, so t stays null and the caller gets null.
            t = gson.fromJson(string, classOf);
        } catch (Exception ignored) {
        }
        return t;
    }
}
