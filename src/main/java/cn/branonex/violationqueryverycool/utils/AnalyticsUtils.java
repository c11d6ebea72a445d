/*
 * Helpers that record an analytics event from an Activity, a Fragment or a Context. The Activity
 * and Fragment versions both funnel into the Context version, which hands the event to Analytics.
 * Every parameter is checked through Kotlin Intrinsics, which throws on null.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.branonex.analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsUtils {
    public static final void trackEvent(Activity statActivity, String eventId, String label) {
        Intrinsics.checkNotNullParameter(statActivity, "$this$stat");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        trackEvent((Context) statActivity, eventId, label);
    }

    public static final void trackEvent(Fragment statFragment, String eventId, String label) {
        Intrinsics.checkNotNullParameter(statFragment, "$this$stat");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        FragmentActivity it = statFragment.getActivity();
        // A Fragment not attached to an activity has no activity to use, so in that case no event
        // is recorded.
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            trackEvent((Context) it, eventId, label);
        }
    }

    public static final void trackEvent(Context ctx, String eventId, String label) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(label, "label");
        // An empty label selects the Analytics overload without a label, so an empty string is
        // never sent as a label.
        if (label.length() == 0) {
            Analytics.trackEvent(ctx, eventId);
        } else {
            Analytics.trackEvent(ctx, eventId, label);
        }
    }
}
