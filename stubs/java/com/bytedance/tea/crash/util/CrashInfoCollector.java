package com.bytedance.tea.crash.util;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the crash-reporting SDK's collector (not served): the app and device a report
 * comes from.
 */
public final class CrashInfoCollector {

    private CrashInfoCollector() {
    }

    public static JSONObject collect(Context context) throws JSONException {
        return new JSONObject()
                .put("package", context.getPackageName())
                .put("os_version", Build.VERSION.RELEASE)
                .put("device_model", Build.MODEL);
    }
}
