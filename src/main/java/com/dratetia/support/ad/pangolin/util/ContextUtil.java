/*
 * Reports whether a context is unusable, unwrapping ContextWrapper layers until an Application, an
 * Activity or null decides the answer.
 */
package com.dratetia.support.ad.pangolin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public final class ContextUtil {
    public static final <T extends Context> boolean isContextInvalid(T context) {
        // Application and Activity are themselves ContextWrappers, so both checks must stay ahead
        // of the unwrapping branch.
        if (context instanceof Application) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            // isDestroyed exists only from API 17.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    return true;
                }
            }
            return false;
        }

        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return isContextInvalid(contextWrapper.getBaseContext());
        }

        // Null fails every instanceof test above, so null is the only input that reaches here.
        if (context == null) {

            return true;
        }
        return false;
    }
}
