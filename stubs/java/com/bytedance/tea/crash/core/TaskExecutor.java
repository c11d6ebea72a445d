package com.bytedance.tea.crash.core;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the crash-reporting SDK's worker (not served): one background thread. */
public final class TaskExecutor {

    private static Handler handler;

    private TaskExecutor() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("crash-upload");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
