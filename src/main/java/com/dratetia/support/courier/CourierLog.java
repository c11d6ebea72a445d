package com.dratetia.support.courier;

import android.util.Log;

/** The courier's log, under one tag. */
final class CourierLog {

    private static final String TAG = "CLCourier";

    private CourierLog() {
    }

    static void debug(String msg) {
        Log.d(TAG, msg);
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }
}
