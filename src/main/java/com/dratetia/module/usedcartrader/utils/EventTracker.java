/*
 * Sends analytics events through Analytics.onEvent. When the environment code is 2, it also writes
 * each event to logcat as "eventId - label".
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;

public class EventTracker {

    public static void trackEvent(Context context, String eventId, String label) {
        if (EnvironmentConfig.getEnvironment() == 2) {
            String msg = eventId + " - " + label;
            Log.i("事件", msg);
        }
        sendEvent(context, eventId, label);
    }

    private static void sendEvent(Context context, String eventId, String label) {
        // The label becomes the parameter key with the value 1.0. For example, trackEvent(ctx,
        // "a", "b") sends {"b": 1.0} under the id "a".
        HashMap<String, Double> params = new HashMap<>();
        params.put(label, 1.0d);
        Analytics.onEvent(context, eventId, params);
    }
}
