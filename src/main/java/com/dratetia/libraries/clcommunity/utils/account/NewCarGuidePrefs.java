/*
 * Tracks a guide step counter in a private preferences file; advanceGuideStep moves it forward and
 * getGuideStep reads it, returning 0 when it is unset.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clcommunity.CommunityConfig;

public class NewCarGuidePrefs {

    private static String prefsName = "dratetia_newcar_pre";

    public static String guideKey = "pref_show_guide";

    public static void advanceGuideStep(Context context) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        int step = getGuideStep(resolveContext(context));
        // The step stops at 2: 0 becomes 1, 1 becomes 2, and 2 is written back unchanged.
        if (step < 2) {
            step += 1;
        }
        editor.putInt(guideKey, step);
        editor.apply();
    }

    public static int getGuideStep(Context context) {
        return resolveContext(context).getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getInt(guideKey, 0);
    }

    private static Context resolveContext(Context context) {
        // With no context given, this reads the CommunityConfig.appContext field directly.
        return context == null ?
                CommunityConfig.appContext :
                context;
    }
}
