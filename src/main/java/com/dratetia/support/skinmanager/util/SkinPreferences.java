package com.dratetia.support.skinmanager.util;

import android.content.Context;

/**
 * Keeps one on/off flag under key enable in the private CLSkinManager preferences. isEnabled
 * returns true until setEnabled has stored a value, and setEnabled writes with apply.
 */
public final class SkinPreferences {

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("CLSkinManager", Context.MODE_PRIVATE).edit().putBoolean("enable", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("CLSkinManager", Context.MODE_PRIVATE).getBoolean("enable", true);
    }

}
