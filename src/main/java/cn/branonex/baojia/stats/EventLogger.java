/*
 * Static helpers that forward named events to Analytics. They do nothing when the context is null,
 * and they echo each event to logcat only in debug mode.
 */
package cn.branonex.baojia.stats;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;
import java.util.Map;

public abstract class EventLogger {
    public static void logEventWithValue(final Context context, final String message, final String value) {
        if (context != null) {
            if (AdLog.isDebug()) {
                Log.i("事件", message + " - " + value);
            }
            // The value becomes the only map key, with weight 1.0, so logging "red" sends
            // {red=1.0} under the message name.
            Map<String, Double> params = new HashMap<>();
            params.put(value, 1.0);
            Analytics.logEvent(context, message, params);
        }
    }

    public static void logEvent(final Context context, final String message) {
        if (context != null) {
            if (AdLog.isDebug()) {
                Log.i("事件", message);
            }
            Analytics.logEvent(context, message);
        }
    }
}
