package com.bytedance.tea.crash.util;

import android.util.Log;

/** Stand-in for the crash-reporting SDK's error log (not served): to Android's log. */
public final class ExceptionLogger {

    private ExceptionLogger() {
    }

    public static void log(Throwable throwable) {
        Log.w("tea-crash", throwable);
    }
}
