/*
 * Boolean privacy switches kept in the clprivacy preferences file under the keys
 * saveHandledViolations, smsReminder and paperIdentity. Each getter returns false until the
 * matching setter has stored a value. Each setter writes with apply, so later reads in this
 * process see the change at once while the disk write happens in the background.
 */
package com.dratetia.support.privacy;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class PrivacyPrefs {
    /**
     * Singleton created in the static block; every method is static, so the instance holds no
     * state.
     */
    @NotNull public static final PrivacyPrefs INSTANCE;

    public static final boolean getSaveHandledViolations(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean defaultValue = false;
        return PrivacyPreferencesKt.getSharedPreferences(context).getBoolean("saveHandledViolations", defaultValue);
    }

    public static final void setSaveHandledViolations(@NotNull Context context, boolean value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // apply returns nothing, so a failed disk write is not reported back to the caller.
        PrivacyPreferencesKt.getSharedPreferences(context)
            .edit()
            .putBoolean("saveHandledViolations", value)
            .apply();
    }

    public static final boolean getSmsReminder(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean defaultValue = false;
        return PrivacyPreferencesKt.getSharedPreferences(context).getBoolean("smsReminder", defaultValue);
    }

    public static final void setSmsReminder(@NotNull Context context, boolean value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        PrivacyPreferencesKt.getSharedPreferences(context)
            .edit()
            .putBoolean("smsReminder", value)
            .apply();
    }

    public static final boolean getPaperIdentity(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean defaultValue = false;
        return PrivacyPreferencesKt.getSharedPreferences(context).getBoolean("paperIdentity", defaultValue);
    }

    public static final void setPaperIdentity(@NotNull Context context, boolean value) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        PrivacyPreferencesKt.getSharedPreferences(context).edit().putBoolean("paperIdentity", value).apply();
    }

    private PrivacyPrefs() {
    }

    static {
        PrivacyPrefs instance = new PrivacyPrefs();
        INSTANCE = instance;
    }
}
