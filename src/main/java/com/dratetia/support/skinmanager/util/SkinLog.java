package com.dratetia.support.skinmanager.util;

import android.util.Log;

/**
 * Log 输出
 */
public class SkinLog {

    /**
     * Writes debug and warning messages to logcat under the fixed tag SkinManager.
     */
    public static void debug(String msg) {
        Log.d("SkinManager", msg);
    }

    public static void warn(String msg) {
        Log.w("SkinManager", msg);
    }

}
