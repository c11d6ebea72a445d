package com.dratetia.support.clutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's own device id (openUDID) that the servers know this device by: a random UUID made
 * on first use and kept in preferences.
 */
public final class OpenUdidHelper {

    private static volatile OpenUdidHelper instance;

    private final UUID uuid;

    private OpenUdidHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("open_udid", Context.MODE_PRIVATE);
        String stored = prefs.getString("open_udid", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString("open_udid", stored).apply();
        }
        uuid = UUID.fromString(stored);
    }

    public static OpenUdidHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OpenUdidHelper.class) {
                if (instance == null) {
                    instance = new OpenUdidHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static OpenUdidHelper get(Context context) {
        return getInstance(context);
    }

    public UUID getUuid() {
        return uuid;
    }

    public UUID getOpenUdid() {
        return uuid;
    }
}
