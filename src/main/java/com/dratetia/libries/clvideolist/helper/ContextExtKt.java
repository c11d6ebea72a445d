/*
 * Finds the FragmentActivity behind a context by unwrapping ContextWrapper layers through
 * getBaseContext. It recurses until it reaches an activity, or returns null at a context that is
 * not a wrapper.
 */
package com.dratetia.libries.clvideolist.helper;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ContextExtKt {
    public static final FragmentActivity getActivity(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$getActivity");
        // Application is itself a ContextWrapper, so it is stopped here instead of being
        // unwrapped.
        if(context instanceof Application) {
            return null;
        } else if(context instanceof FragmentActivity) {
            return (FragmentActivity)context;
        } else {
            if(context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper)context).getBaseContext();
                Intrinsics.checkExpressionValueIsNotNull(baseContext, "this.baseContext");
                return getActivity(baseContext);
            } else {
                return null;
            }
        }
    }
}
