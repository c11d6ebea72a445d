/*
 * Sends one analytics event whose value map holds the event name with a count of 1.0. It does
 * nothing when no context is given.
 */
package cn.branonex.oilcardrecharg.stats;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;

public class EventTracker {
    public static void trackEvent(Context context, String eventType, String eventName) {
        if (context == null)
            return;

        // The log line is written only when AdLog.isDebug() is true, but the event is sent either
        // way.
        if (AdLog.isDebug()) {
            Log.i("事件", eventType + " - " +eventName);
        }

        // For eventType "pay" and eventName "click", the map is {click=1.0}, sent under the type
        // "pay".
        HashMap<String, Double> valueMap = new HashMap<>();
        valueMap.put(eventName, 1.0);
        Analytics.onEvent(context, eventType, valueMap);
    }
}
