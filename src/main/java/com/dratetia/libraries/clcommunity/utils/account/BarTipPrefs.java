/*
 * Records, per forum id, the last tip id and the time it was saved, in a private preferences file.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityConfig;

public class BarTipPrefs {

    private static String keySuffix = "_lp";

    private static String prefsName = "dratetia_mybarinfo";

    private static String tipsIndicatorKey = "bar_tips_indicator";

    public static void saveBarTip(Context context, String fid, String tid) {
        // A null context returns here without saving, so the fallback in resolveContext never
        // applies on this path.
        if (context == null) {
            return;
        }
        SharedPreferences spf = resolveContext(context).getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // 保存lp到本地，
        SharedPreferences.Editor editor = spf.edit();
        // Each save writes two entries: "<fid>_lp" holds the tid and the bare fid holds the save
        // time in epoch milliseconds. For example, fid "12" writes the keys "12_lp" and "12".
        editor.putString(buildTipKey(fid), tid);
        editor.putLong(fid, System.currentTimeMillis());
        editor.apply();
    }

    private static String buildTipKey(String fid) {
        return fid + keySuffix;
    }

    private static Context resolveContext(Context context) {
        return context == null ? CommunityConfig.Companion.getAppContext() : context;
    }
}
