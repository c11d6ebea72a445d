/*
 * Reads and writes a single integer index under "pref_reply_ad_turn_index", defaulting to 0 when
 * unset.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetia.libraries.clinfo.InfoManager;

/**
 * The reply-ad rotation index is kept in "dratetia_forum_save_pref", always reached through the
 * application context.
 */
public class ForumReplyAdPrefs {

    /**
     * 获取追评广告位轮询索引
     */
    public static int getReplyAdTurnIndex() {
        // Passing null makes resolveContext return InfoManager.context, so that field must be set
        // before this getter or its setter is used.
        Context c = resolveContext(null);
        SharedPreferences pre = c.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE);
        return pre.getInt("pref_reply_ad_turn_index", 0);
    }

    /**
     * 设置追评广告位轮询索引
     */
    public static void setReplyAdTurnIndex(int index) {
        Context c = resolveContext(null);
        SharedPreferences pre = c.getSharedPreferences("dratetia_forum_save_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt("pref_reply_ad_turn_index", index);
        // apply() updates the in-memory value immediately, so a following get sees the new index
        // even before the disk write finishes.
        editor.apply();
    }

    private static Context resolveContext(Context context) {
        if (context == null) {
            return InfoManager.context;
        }
        return context;
    }

}
