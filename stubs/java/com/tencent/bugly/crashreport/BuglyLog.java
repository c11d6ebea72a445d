/* Stand-in for the Bugly crash-reporting SDK's log, which no registry serves: written to Android's log. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
