// Stand-in for the Baidu wallet SDK's logger (not served): writes to the Android log.
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
