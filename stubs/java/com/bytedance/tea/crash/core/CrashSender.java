package com.bytedance.tea.crash.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the crash-reporting SDK's sender (not served; a reporting service that can't be
 * had): a report goes to Android's log, nowhere else.
 */
public final class CrashSender {

    public CrashSender(Context context) {
    }

    public void send(JSONObject report) {
        Log.i("tea-crash", "not sent: " + report);
    }
}
