/* Stand-in for the Bugly crash-reporting SDK, which no registry serves: a caught exception is written to the log. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    public static void postCatchedException(Throwable thr) {
        Log.w("CrashReport", "caught exception", thr);
    }

    /** The user whose crashes are reported; kept for the log. */
    public static void setUserId(String userId) {
        Log.i("CrashReport", "user " + userId);
    }
}
