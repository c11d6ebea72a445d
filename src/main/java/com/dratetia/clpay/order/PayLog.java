/*
 * Writes log lines tagged CLPAY-LOG, prefixed with the calling class, method and line number.
 * Errors are always written, and debug lines only once enableDebug has set the shared static flag,
 * which nothing in this class turns off.
 */
package com.dratetia.clpay.order;

import android.util.Log;

public class PayLog {

    /**
     * Public and static, so it is shared by all callers; while it is false, debug calls return
     * without building a message.
     */
    public static boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(Object message) {
        logMessage(Log.DEBUG, null, message);
    }

    public static void error(Object message) {
        logMessage(Log.ERROR, null, message);
    }

    private static void logMessage(int level, Throwable throwable, Object message) {
        if (level == Log.ERROR || debugEnabled) {
            // Index 4 skips the platform's VMStack and Thread.getStackTrace frames, logMessage,
            // and debug or error, and lands on their caller; reaching logMessage through any other
            // call depth would name the wrong frame.
            StackTraceElement element = (Thread.currentThread().getStackTrace())[4];
            String filename = element.getClassName();
            // Keeps the simple class name: com.dratetia.clpay.order.PayOrder becomes PayOrder, and
            // a name with no dot stays whole because lastIndexOf returns -1.
            filename = filename.substring(filename.lastIndexOf(".") + 1);
            int lineNumber = element.getLineNumber();
            String method = element.getMethodName();

            StringBuilder builder = new StringBuilder();
            builder.append("(").append(lineNumber).append(")")
                    .append(filename).append(".").append(method).append("(): ");
            if (message != null) {
                builder.append(message.toString());
            }
            // debug and error pass only DEBUG or ERROR and a null throwable, so calls through them
            // reach only the two-argument Log.d and Log.e branches.
            switch (level) {
                case Log.ERROR:
                    if (throwable != null) {
                        Log.e("CLPAY-LOG", builder.toString(), throwable);
                    } else {
                        Log.e("CLPAY-LOG", builder.toString());
                    }
                    break;
                case Log.WARN:
                    if (throwable != null) {
                        Log.w("CLPAY-LOG", builder.toString(), throwable);
                    } else {
                        Log.w("CLPAY-LOG", builder.toString());
                    }
                    break;
                case Log.INFO:
                    if (throwable != null) {
                        Log.i("CLPAY-LOG", builder.toString(), throwable);
                    } else {
                        Log.i("CLPAY-LOG", builder.toString());
                    }
                    break;
                case Log.DEBUG:
                    if (throwable != null) {
                        Log.d("CLPAY-LOG", builder.toString(), throwable);
                    } else {
                        Log.d("CLPAY-LOG", builder.toString());
                    }
                    break;
                case Log.VERBOSE:
                    if (throwable != null) {
                        Log.v("CLPAY-LOG", builder.toString(), throwable);
                    } else {
                        Log.v("CLPAY-LOG", builder.toString());
                    }
                    break;

            }
        }
    }
}
