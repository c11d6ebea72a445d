package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Tells whether the screen behind a context is gone (null, finishing or destroyed) before a late
 * callback touches its views. A context with no activity behind it (the application's) is never
 * gone.
 */
public final class ActivityStateUtils {

    private ActivityStateUtils() {
    }

    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        // Views and dialogs hold their activity inside ContextWrappers (theme wrappers).
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public static boolean isActivityDead(Context context) {
        return isDestroyed(context);
    }

    /** A fragment counts as destroyed once it is no longer added or its activity is gone. */
    public static boolean isDestroyed(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || isDestroyed(fragment.getActivity());
    }
}
