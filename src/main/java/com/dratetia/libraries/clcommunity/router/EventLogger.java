/*
 * Sends analytics events through the Analytics library using one shared Tracker. When
 * CommunityConfig's share mode equals 2, each event is also written to the Android log under the
 * tag "事件" before it is sent. The static logEvent forwards to the tracker's labelled variant.
 */
package com.dratetia.libraries.clcommunity.router;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.Log;

import com.dratetia.libraries.clcommunity.CommunityConfig;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;

/**
 * EventLogger, 事件统计类。
 */

public final class EventLogger {

    public static final void logEvent(Context context, String eventId, String label) {
        instance.logEventWithValue(context, eventId, label);
    }

    /**
     * Shared tracker that every static call goes through; the marker constructor only delegates to
     * the private one.
     */
    public static final Tracker instance = new Tracker(null);

    public static final class Tracker {

        private Tracker() {
        }

        public Tracker(DefaultConstructorMarker marker) {
            this();
        }

        public final void logEventName(Context context, String eventId) {
            if (CommunityConfig.Companion.getShareMode() == 2) {
                Log.i("事件", eventId);
            }
            this.sendEventName(context, eventId);
        }

        public final void logEventWithValue(Context context, String eventId, String label) {
            if (CommunityConfig.Companion.getShareMode() == 2) {
                Log.i("事件", eventId + " - " + label);
            }
            this.sendEventWithValue(context, eventId, label);
        }

        private final void sendEventName(Context context, String eventId) {
            Analytics.onEvent(context, eventId);
        }

        /**
         * The label becomes a map key counted as 1.0, so label "share" sends {"share": 1.0}; a
         * null label sends the event with an empty map.
         */
        private final void sendEventWithValue(Context context, String eventId, String label) {
            HashMap hashMap = new HashMap();
            if (label != null) {
                hashMap.put(label, Double.valueOf(1));
            }
            Analytics.onEvent(context, eventId, hashMap);
        }
    }
}
