package com.dratetia.support.clutils.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/** Whether a context, activity or fragment is gone, so that no UI work is done on it. */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFragmentDestroyed(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached()
                || isActivityDestroyed(fragment.getActivity());
    }

    public static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return context instanceof Activity && isActivityDestroyed((Activity) context);
    }
}
