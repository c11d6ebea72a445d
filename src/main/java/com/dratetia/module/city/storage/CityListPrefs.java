/*
 * Stores the time of the last successful city-list save in a lazily opened SharedPreferences file.
 * The repository reads it to decide when a refresh is due.
 */
package com.dratetia.module.city.storage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class CityListPrefs {

    public static final CityListPrefs INSTANCE = new CityListPrefs();

    private static final Lazy prefs = LazyKt.lazy(PreferencesInitializer.INSTANCE);

    private CityListPrefs() {
    }

    /**
     * 上次数据更新时间
     */
    public final long getLastUpdateTime() {
        // Returns 0 when no time was ever saved, which any age check treats as stale.
        return getPreferences().getLong("cityListLastUpdateTime", 0L);
    }

    public final void setLastUpdateTime(long time) {
        SharedPreferences pref = getPreferences();
        Intrinsics.checkNotNullExpressionValue(pref, "pref");
        SharedPreferences.Editor editor = pref.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong("cityListLastUpdateTime", time);
        // apply writes to disk asynchronously, but the new value can be read back at once.
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        return (SharedPreferences) prefs.getValue();
    }
}
