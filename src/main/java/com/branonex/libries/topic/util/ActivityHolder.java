/*
 * Tracks one current Activity and finishes the previous one whenever a new one is registered.
 */
package com.branonex.libries.topic.util;

import android.app.Activity;

public class ActivityHolder {

    private static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        if (currentActivity != null) {
            currentActivity.finish();
        }
        currentActivity = activity;
    }

    public static void clearCurrentActivity(Activity activity) {
        // Compares identity, so a late clear from an older activity cannot erase a newer
        // registration.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

}
