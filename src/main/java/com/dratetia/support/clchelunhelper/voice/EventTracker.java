/*
 * Sends an analytics event whose only entry is the label mapped to 1.0, and logs the event id and
 * label first when AdLog is in debug mode. Nothing is sent when the context is null. The
 * constructor is private, so callers share the single INSTANCE.
 */
package com.dratetia.support.clchelunhelper.voice;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;

/**
 * 事件统计类
 */
public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    /**
     * 统计事件
     *
     * @param eventId 事件id
     * @param label   事件描述，便于区分数据
     */
    public final void logEvent(Context context, String eventId, String label) {
        if (context != null) {
            if (AdLog.isDebug()) {
                Log.i("", eventId + " - " + label);
            }
            HashMap<String, Double> eventMap = new HashMap<>();
            eventMap.put(label, 1.0);
            Analytics.onEvent(context, eventId, eventMap);
        }
    }

}
