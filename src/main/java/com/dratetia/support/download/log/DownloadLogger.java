/*
 * Prints download messages to the Android log under the tag "download", with one public method per
 * priority level. A single switch, set through setEnabled, stops all output from every thread.
 */
package com.dratetia.support.download.log;

import android.util.Log;

/**
 * 日志输出个工具，你可以通过控制 {@link DownloadLogger#setEnabled(boolean)} 参数来停止输出日志
 */
public final class DownloadLogger {

    /**
     * Volatile so that a change made by setEnabled on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        DownloadLogger.enabled = enabled;
    }

    public static void debug(String msg) {
        log(Log.DEBUG, null, msg);
    }

    public static void info(String msg) {
        log(Log.INFO, null, msg);
    }

    public static void warn(String msg) {
        log(Log.WARN, null, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, null, msg);
    }

    /**
     * Each public method passes a null throwable, so the trace branch is skipped and msg is
     * printed unchanged at the given priority.
     */
    private static void log(int priority, Throwable throwable, String msg) {
        if (!enabled) {
            return;
        }

        if (throwable != null) {
            if (msg == null) {
                msg = throwable.getMessage();
            }
            // With a throwable, its stack trace follows the message on a new line, and the
            // throwable's own message stands in when msg is null.
            msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(throwable));
        }

        Log.println(priority, "download", msg);
    }
}
