package cn.branonex.violationqueryverycool.app;

import android.content.Context;

import cn.branonex.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own ad events (the splash's load and show times, the car-save monitor), sent to
 * analytics with the ad slot id. A load time of -1 marks a failed load.
 */
public final class AdTracker {

    private AdTracker() {
    }

    public static void trackAdLoadTime(Context context, String adId, long loadTime, String supplier, long supplierLoadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("load_time", loadTime);
        params.put("supplier", supplier);
        params.put("supplier_load_time", supplierLoadTime);
        Analytics.trackEventWithParams(context, "ad_load_time", params);
    }

    public static void trackAdShown(Context context, String adId, long loadTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("ad_id", adId);
        params.put("load_time", loadTime);
        Analytics.trackEventWithParams(context, "ad_shown", params);
    }

    public static void trackSavecarMonitor(Context context) {
        Analytics.trackEvent(context, "savecar_monitor");
    }
}
