/*
 * Reports one analytics event carrying a single attribute, logging it first when debug logging is
 * on; a null context makes the call do nothing.
 */
package com.dratetia.libraries.clinfo.analytics;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;

/**
 * 事件统计
 */
public class EventTracker {

    /**
     * 记录数字
     * @param context
     * @param eventId
     * @param valueName
     */
    public static void trackEvent(Context context, String eventId, String valueName){
        if (context != null) {
            if (AdLog.isDebug()) {
                Log.i("事件", eventId + " - " + valueName);
            }
            HashMap attributeMap = new HashMap<>();
            // The value name becomes the only key, with a fixed value of 1.0, so trackEvent(ctx,
            // "e1", "tap") sends the map {tap=1.0}.
            attributeMap.put(valueName, 1.0);
            Analytics.onEvent(context, eventId, attributeMap);
        }
    }
}
