/*
 * Helpers that unwrap a Context to reach its Activity: findActivity returns that Activity or null,
 * and isActivityDestroyed reports whether it is finishing or destroyed. Both peel ContextWrapper
 * layers through getBaseContext recursively. Both stop at an Application, which is itself a
 * ContextWrapper and so has to be checked before the wrapper case.
 */
package com.dratetia.support.ad.gdt.utils;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public final class ContextUtilsKt {
    public static final Activity findActivity(Context context) {
        Activity activity;
        if (context instanceof Application) {
            activity = null;
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(baseContext, "this.baseContext");
            activity = findActivity(baseContext);
        } else {
            activity = null;
        }
        return activity;
    }

    public static final <T extends Context> boolean isActivityDestroyed(T context) {
        if (context instanceof Application) {
            return false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            return activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 ? activity.isDestroyed() : false);
        } else if (context instanceof ContextWrapper) {
            return isActivityDestroyed(((ContextWrapper) context).getBaseContext());
        } else {
            // Reached for null or for a plain Context that is not a wrapper; only null counts as
            // destroyed.
            return context == null;
        }
    }
}
