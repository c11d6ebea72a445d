package com.dratetia.support.clutils.util;

import android.util.Log;

/** The app's debug log, under one tag; on in debug builds (setDebug). */
public final class AdLog {

    private static final String TAG = "Dratetia";
    private static boolean debug = true;
    private static String pageName;

    private AdLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void setPageName(String name) {
        pageName = name;
        d("page: " + name);
    }

    public static void logPage(String name) {
        setPageName(name);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(Throwable t, String msg) {
        error(msg, t);
    }

    public static void d(String msg, Object... args) {
        if (debug) {
            Log.d(TAG, args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        w(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void logError(Throwable t) {
        e(t);
    }

    public static void logThrowable(Throwable t) {
        e(t);
    }

    public static void logException(Throwable t) {
        e(t);
    }

    public static void logMessage(String msg) {
        e(msg);
    }
}
