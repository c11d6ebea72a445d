/*
 * Sends analytics events, and echoes each one to logcat when the courier client reports a test or
 * pre-publish environment.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.HashMap;

/**
 * 描述：事件统计
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();
    private static final AppCourierClient courierClient;

    /**
     * 统计信息
     *
     * @param context   context
     * @param eventName eventName
     * @param label     label
     */
    public final void trackEvent(Context context, String eventName, String label) {
        AppCourierClient client = courierClient;
        if ((client != null && client.isTestEvn()) || (
                (client = courierClient) != null && client.isPrePublishEvn())) {
            // A null courier client skips this log line, but the event is still sent.
            Log.i("事件", eventName + " - " + label);
        }

        // The label becomes the only key, with value 1.0, so label "share" sends {share=1.0}; a
        // null label sends an empty map.
        HashMap value = new HashMap();
        if (label != null) {
            value.put(label, 1.0D);
        }

        Analytics.onEvent(context, eventName, value);
    }

    private EventTracker() {
    }

    static {
        courierClient = (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
    }
}
