/*
 * Returns the private SharedPreferences file named clprivacy that PrivacyPrefs reads and writes,
 * looked up through the given context on each call.
 */
package com.dratetia.support.privacy;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class PrivacyPreferencesKt {
    @NotNull
    public static final SharedPreferences getSharedPreferences(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return context.getSharedPreferences("clprivacy", Context.MODE_PRIVATE);
    }
}
