/*
 * Sends user events to Analytics and, when CustomApplication.environment is 2, also writes each
 * one to logcat under a fixed tag before sending it.
 */
package cn.branonex.violationqueryverycool.app;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;

/**
 * Class for logging user events.
 *
 */
@Deprecated
public class EventLogger {

    /**
     * Log event with label.
     */
    public static void logEvent(Context context, String eventName) {
        // Only the logcat line depends on the environment; the event is sent in every environment.
        if (CustomApplication.environment == 2) {
            Log.i("\u4E8B\u4EF6", eventName);
        }
        sendEvent(context, eventName);
    }

    /** Logs the event with a label (counted once under it). */
    public static void logEvent(Context context, String eventName, String label) {
        if (CustomApplication.environment == 2) {
            Log.i("\u4E8B\u4EF6", eventName + " - " + label);
        }
        // Unlike the other two methods, this calls Analytics directly instead of going through a
        // private helper.
        Analytics.trackEvent(context, eventName, label);
    }

    /**
     * Sends the event with a single parameter whose key is appendKey and whose value is 1.0.
     */
    public static void logEventWithKey(Context context, String eventName, String appendKey) {
        if (CustomApplication.environment == 2) {
            Log.i("\u4E8B\u4EF6", eventName + " - " + appendKey);
        }
        sendEventWithKey(context, eventName, appendKey);
    }

    /**
     * Logs event with given label.
     */
    private static void sendEvent(Context context, String eventName) {
        Analytics.trackEvent(context, eventName);
    }

    private static void sendEventWithKey(Context context, String eventName, String appendKey) {
        // Raw HashMap, so the key and the Double value go in unchecked.
        HashMap params = new HashMap<>();
        params.put(appendKey, 1.0d);
        Analytics.trackEventWithParams(context, eventName, params);
    }
}
