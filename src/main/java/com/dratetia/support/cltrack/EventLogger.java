/*
 * Writes an event and its message to the Android log, then reports the event to the analytics
 * library as a one-entry map.
 */
package com.dratetia.support.cltrack;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;

public class EventLogger {
    public static void track(Context context, String event, String message) {
        Log.i("事件", event + " - " + message);
        report(context, event, message);
    }

    private static void report(Context context, String e, String info) {
        HashMap<String, Double> map = new HashMap<>();
        // The message becomes the map key with a fixed value of 1.0, so message "open" gives
        // {open=1.0}.
        map.put(info, 1.0);
        Analytics.trackEvent(context, e, map);
    }
}
