/*
 * Stores a per-filter timestamp in "dratetia_information_pre", keyed by
 * "pref_group_filter_uptime_" plus Digests.digest of the filter id.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dratetia.support.clutils.util.CryptoUtils.Digests;

public class InformationPrefs {
    public static void saveFilterUptime(Context context, String fid, long uptime) {
        // A null context or an empty fid makes the save a silent no-op, matching getFilterUptime,
        // which returns 0 for the same inputs.
        if (context == null) return;
        if (TextUtils.isEmpty(fid)) return;
        SharedPreferences sharedPreferences = context.
                getSharedPreferences("dratetia_information_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putLong("pref_group_filter_uptime_" + Digests.digest(fid), uptime);
        edit.apply();
    }

    public static long getFilterUptime(Context context, String fid) {
        if (context == null) return 0;
        if (TextUtils.isEmpty(fid)) return 0;
        SharedPreferences sharedPreferences = context.
                getSharedPreferences("dratetia_information_pre", Context.MODE_PRIVATE);
        // The key must be built exactly as in saveFilterUptime; 0 means nothing was saved.
        return sharedPreferences.getLong("pref_group_filter_uptime_" + Digests.digest(fid), 0);
    }
}
