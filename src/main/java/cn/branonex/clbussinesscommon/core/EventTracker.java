/*
 * Sends named analytics events; each label is sent as an attribute key with the value 1.0.
 */
package cn.branonex.clbussinesscommon.core;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计
 */

public class EventTracker {

    /**
     * 发送自定义事件
     */
    public static void trackEvent(Context context, String eventId, String label) {
        if (context == null) {
            // With no context nothing is logged or sent.
            return;
        }
        if (AdLog.isDebug()) {
            Log.i("事件", eventId + " - " + label);
        }
        Map attributes = new HashMap<>();
        // The label becomes the key, so trackEvent(ctx, "e", "X") sends the map {X: 1.0}.
        attributes.put(label, 1.0);
        Analytics.onEvent(context, eventId, attributes);
    }
}
