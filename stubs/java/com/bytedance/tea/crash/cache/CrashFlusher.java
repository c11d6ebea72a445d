package com.bytedance.tea.crash.cache;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the crash-reporting SDK's cache flusher (not served): the SDK's crash catcher is
 * absent, so no report is cached and there is nothing to flush.
 */
public final class CrashFlusher {

    private static CrashFlusher instance;

    private CrashFlusher() {
    }

    public static synchronized CrashFlusher getInstance(Handler handler, Context context) {
        if (instance == null) {
            instance = new CrashFlusher();
        }
        return instance;
    }

    public void flush() {
    }
}
