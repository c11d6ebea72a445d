package com.dratetia.module.base.common;

import android.content.SharedPreferences;

import com.dratetia.support.courier.CourierManager;

/**
 * The owner-service pages' own flags, kept in the app's preferences: whether the location
 * permission has been asked once (the home page shows its first-visit prompt only before that).
 */
public final class EncryptedPrefs {

    public static final EncryptedPrefs INSTANCE = new EncryptedPrefs();

    private EncryptedPrefs() {
    }

    private SharedPreferences prefs() {
        return CourierManager.getInstance().getAppInfo().getApplication()
                .getSharedPreferences("clos_prefs", 0);
    }

    public boolean isLocationPermissionRequested() {
        return prefs().getBoolean("location_permission_requested", false);
    }

    public void setLocationPermissionRequested(boolean requested) {
        prefs().edit().putBoolean("location_permission_requested", requested).apply();
    }
}
