/*
 * Writes tagged messages to Android's log. Each message is prefixed with the caller's line number,
 * simple class name and method name, all read from the stack. The public methods feed
 * logFormatted, which builds the text, and that passes it to logWithLevel, which filters by level
 * and picks the Log call.
 */
package com.dratetia.clshare.http;

import android.util.Log;

public class CLShareLog {
    private static final String TAG = "CLSHARE-LOG";
    /**
     * A global switch read on every call; when it is false, only ERROR messages are written.
     */
    public static boolean debugEnabled;

    /**
     * Passes no format args, so the text is used as it is and a '%' in it is never read as a
     * format specifier.
     */
    public static void logInfo(Object msg) {
        logFormatted(Log.INFO, null, msg == null ? null : msg.toString());
    }

    public static void logError(String fmt, Object... args) {
        logFormatted(Log.ERROR, null, fmt, args);
    }

    /**
     * String.format runs only when args are present, so a pattern that does not match its args
     * throws an IllegalFormatException from here.
     */
    private static void logFormatted(int level, Throwable t, String fmt, Object... args) {
        String msg;
        if (args == null || args.length == 0) {
            msg = fmt;
        } else {
            msg = String.format(fmt, args);
        }
        logWithLevel(level, t, msg);
    }

    private static void logWithLevel(int level, Throwable t, Object msg) {
        String className;
        // Errors are always logged, other levels only in debug mode
        if (level == Log.ERROR || debugEnabled) {
            // Index 4 skips getStackTrace, logWithLevel, and the two wrapper frames to
            // reach the caller. logInfo and logError both pass through logFormatted, so they share
            // one depth; changing call depth shifts which frame is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String fullClassName = caller.getClassName();
            // lastIndexOf returns -1 for a name without a dot, so +1 gives 0 and the whole name is
            // kept; com.a.Foo becomes Foo.
            className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
            int lineNumber = caller.getLineNumber();
            String methodName = caller.getMethodName();
            StringBuilder fullMsg = new StringBuilder();
            fullMsg.append("(").append(lineNumber).append(")").append(className).append(".").append(methodName)
                    .append("(): ");
            if (msg != null) {
                fullMsg.append(msg.toString());
            }
            // Cases 2 to 6 are Log.VERBOSE to Log.ERROR; any other level is dropped without
            // output.
            switch (level) {
                case 2:
                    if (t != null) {
                        Log.v(TAG, fullMsg.toString(), t);
                        return;
                    } else {
                        Log.v(TAG, fullMsg.toString());
                        return;
                    }
                case 3:
                    if (t != null) {
                        Log.d(TAG, fullMsg.toString(), t);
                        return;
                    } else {
                        Log.d(TAG, fullMsg.toString());
                        return;
                    }
                case 4:
                    if (t != null) {
                        Log.i(TAG, fullMsg.toString(), t);
                        return;
                    } else {
                        Log.i(TAG, fullMsg.toString());
                        return;
                    }
                case 5:
                    if (t != null) {
                        Log.w(TAG, fullMsg.toString(), t);
                        return;
                    } else {
                        Log.w(TAG, fullMsg.toString());
                        return;
                    }
                case 6:
                    if (t != null) {
                        Log.e(TAG, fullMsg.toString(), t);
                        return;
                    } else {
                        Log.e(TAG, fullMsg.toString());
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
