/*
 * Stores whether the hot-reply tip should still be shown, in a private SharedPreferences file.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.libraries.clcommunity.CommunityConfig;

public class TipPrefs {

    private static Context resolveContext(Context context) {
        // A null context falls back to the application context from CommunityConfig.
        return context == null ? CommunityConfig.Companion.getAppContext() : context;
    }

    private static final String PREF = "dratetia_tips";

    private static final String TIP_TOPIC_HOT_REPLY = "tip_topic_hot_reply";

    public static boolean shouldShowHotReplyTip(Context context) {
        // Defaults to true, so the tip shows until dismissHotReplyTip has written false.
        return resolveContext(context).getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(TIP_TOPIC_HOT_REPLY, true);
    }

    public static void dismissHotReplyTip(Context context) {
        resolveContext(context).getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(TIP_TOPIC_HOT_REPLY, false).apply();
    }

}
