package com.welbelio;

import android.util.Log;

/**
 * Stand-in for the AMap location SDK's error log (not served): a caught error goes to Android's
 * log under the class and method names the caller gives.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logException(Throwable th, String className, String methodName) {
        Log.w("welbelio", className + "." + methodName, th);
    }
}
