/*
 * Sends an analytics event whose attribute map holds the label as its only key, with the value
 * 1.0. When the app courier module reports a test environment, it also writes the event id and
 * label to logcat.
 */
package com.dratetia.libraries.login.event;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.HashMap;

public class EventLogger {

    public static void logEvent(Context context, String eventId, String label) {
        if (CourierManager.getInstance().getModule(AppCourierClient.class).isTestEvn()) {
            Log.i("事件", eventId + " - " + label);
        }

        sendEvent(context, eventId, label);
    }

    private static void sendEvent(Context context, String eventId, String label) {
        HashMap map = new HashMap<>();
        // The label becomes the map key rather than a value, so each distinct label shows up as
        // its own attribute.
        map.put(label, 1.0);
        Analytics.onEvent(context, eventId, map);
    }
}
