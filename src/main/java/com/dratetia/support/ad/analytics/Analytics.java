/*
 * Static helpers for reporting ad events to an external analytics library and for timing them.
 */
package com.dratetia.support.ad.analytics;

import android.content.Context;
import android.util.Log;

import com.dratetia.support.clutils.util.AdLog;

import java.util.HashMap;

public final class Analytics {

    public static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    /**
     * A null context skips both the log line and the report.
     */
    public static final void trackEvent(Context context, String eventId,
                                        String label) {
        if (context != null) {
            if (AdLog.isDebug()) {
                Log.i("事件", eventId + " - " + label);
            }
            // The label becomes the only key of the event map, with 1.0 as its value.
            HashMap map = new HashMap();
            map.put(label, 1.0);
            cn.branonex.analytics.Analytics.onEvent(context, eventId, map);
        }
    }

    /**
     * Seconds since a millisecond timestamp, e.g. a start 2500 ms ago gives 2.5.
     */
    public static final float elapsedSeconds(long start) {
        return (float) (System.currentTimeMillis() - start) / 1000F;
    }

}
