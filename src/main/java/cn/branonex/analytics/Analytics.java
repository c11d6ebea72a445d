package cn.branonex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import cn.branonex.analytics.model.LogModel;
import cn.branonex.analytics.model.RequestStatModel;

/**
 * The app's event log: each event becomes a {@link LogModel} row (time, channel, app and OS
 * version, network, event name and its parameters), written to the log under tag "Analytics";
 * a page's time from onResume to onPause is one "page" event, request statistics go under
 * tag "RequestStat".
 */
public final class Analytics {

    private static final String TAG = "Analytics";
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private static final Map<String, Long> resumedAt = new HashMap<>();

    private Analytics() {
    }

    public static void onEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    /** The label is counted once: parameters {label: 1.0}. */
    public static void onEvent(Context context, String eventId, String label) {
        JsonObject params = new JsonObject();
        params.addProperty(label == null ? "" : label, 1.0);
        record(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        record(context, eventId, params == null ? null : GSON.toJsonTree(new HashMap<>(params)).getAsJsonObject());
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, Map<String, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void logEvent(Context context, String eventId, Map<String, ?> params) {
        onEvent(context, eventId, params);
    }

    public static void event(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    /** A view click with its properties (view path, index, text, screen). */
    public static void track(Context context, Map<String, ?> properties) {
        onEvent(context, "click", properties);
    }

    public static void onResume(Activity activity) {
        resumedAt.put(activity.getClass().getName(), SystemClock.elapsedRealtime());
    }

    /** The page's time since its onResume, in seconds. */
    public static void onPause(Activity activity) {
        Long start = resumedAt.remove(activity.getClass().getName());
        if (start == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("page", activity.getClass().getName());
        params.addProperty("duration", (SystemClock.elapsedRealtime() - start) / 1000F);
        record(activity, "page", params);
    }

    public static void logAppExit(Context context) {
        record(context, "app_exit", null);
    }

    public static void reportRequestStat(Context context, RequestStatModel stat) {
        Log.d("RequestStat", GSON.toJson(stat));
    }

    private static void record(Context context, String eventId, JsonObject params) {
        if (context == null) {
            return;
        }
        LogModel row = new LogModel();
        row.createTime = System.currentTimeMillis();
        row.appChannel = DeviceInfo.getChannel(context);
        row.appVersion = DeviceInfo.getVersionName(context);
        row.osVersion = Build.VERSION.RELEASE;
        row.netWork = NetworkUtils.getNetworkType(context);
        row.eventName = eventId;
        row.p = params;
        Log.d(TAG, GSON.toJson(row));
    }
}
