/*
 * Sends analytics events whose payload is a single resource id counted as 1.0, with optional debug
 * logging and a null-context guard.
 */
package com.branonex.libries.topic.util;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    public static boolean debugEnabled;

    public static void sendEvent(Context context, String event, String resourceId) {
        Map<String, Object> data = new HashMap<>();
        // The resource id is the map key, not a value, so each event carries exactly one entry:
        // resourceId mapped to 1.0.
        data.put(resourceId, 1.0);
        Analytics.trackEvent(context, event, data);
    }

    public static void logAndSendEvent(Context context, String event, String resourceId) {
        // Logging happens only while debugEnabled is set; the event is sent either way.
        if (debugEnabled) {
            Log.i("事件", event + " - " + resourceId);
        }
        sendEvent(context, event, resourceId);
    }

    public static void sendEventIfAttached(Context context, String event, String resourceId) {
        if (context != null) {
            sendEvent(context, event, resourceId);
        }
    }
}
