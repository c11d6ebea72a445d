/*
 * Sends named events to Analytics and also prints them to the log under tag 事件 when
 * FeedbackGlobals.logLevel is 2.
 */
package com.dratetia.module.feedback;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.Analytics;

class FeedbackLogger {

    public static void logEvent(final Context context, String eventId) {
        if (FeedbackGlobals.logLevel == 2) {
            Log.i("事件", eventId);
        }
        sendAnalytics(context, eventId);
    }

    private static void sendAnalytics(final Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }
}
