/*
 * Keeps rotation indexes for recommend and ad slots in the dratetia_forum_save_pref file, along
 * with a record of which logged-in uids have already seen the main send tip. The index accessors
 * are static; getters return 0 until a value is stored, and setters write with commit() and return
 * whether that synchronous write succeeded. The tip record is reached through the singleton
 * instance: addMainSendTip appends the current uid and isMainSendTipSent checks for it. Both take
 * the uid from AccountManager using the community application context.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;

import java.util.List;

import kotlin.text.StringsKt;

public final class ForumPrefs {
    public static final int getRecommendMainTurnIndex() {
        // Passing null makes resolveContext fall back to the community application context; every
        // accessor in this class does this.
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        return sharedPreferences.getInt("pref_recommend_main_turn_index", 0);
    }

    private static final Context resolveContext(Context context) {
        return context == null ? CommunityConfig.Companion.getAppContext() : context;
    }

    public static final int getForumAdTurnIndex() {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0).getInt("pref_forum_ad_turn_index", 0);
    }

    public static final int getForumListAdTurnIndex() {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0).getInt("pref_forum_list_ad_turn_index", 0);
    }

    public static final int getReplyAdTurnIndex() {
        return resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0).getInt("pref_reply_ad_turn_index", 0);
    }

    /**
     * commit() blocks until the write finishes and reports success, unlike the apply() used for
     * the tip list below.
     */
    public static final boolean setRecommendMainTurnIndex(int value) {
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_recommend_main_turn_index", value);
        return editor.commit();
    }

    public static final boolean setForumAdTurnIndex(int value) {
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_forum_ad_turn_index", value);
        return editor.commit();
    }

    public static final boolean setForumListAdTurnIndex(int value) {
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_forum_list_ad_turn_index", value);
        return editor.commit();
    }

    public static final boolean setReplyAdTurnIndex(int value) {
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_reply_ad_turn_index", value);
        return editor.commit();
    }

    // Comma-separated list of uids
    private final String getMainSendTips() {
        SharedPreferences sharedPreferences = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
        return sharedPreferences.getString("pref_main_send_tips", "");
    }

    public final boolean isMainSendTipSent() {
        String uid = AccountManager.getUid(resolveContext(null));
        String tips = getMainSendTips();
        if (tips != null) {
            // split keeps empty pieces, so a stored ",42,57" gives ["", "42", "57"]. contains
            // compares whole entries with equals, so uid "42" matches but "4" does not.
            List tipsList = StringsKt.split(tips, new String[]{","}, false, 0);
            if (tipsList != null) {
                return tipsList.contains(uid);
            }
        }
        return false;
    }

    public final void addMainSendTip() {
        String uid = AccountManager.getUid(resolveContext(null));
        // Only a logged-in uid is recorded
        if (uid.length() > 0 && !"-1".equals(uid)) {
            SharedPreferences spf = resolveContext(null).getSharedPreferences("dratetia_forum_save_pref", 0);
            SharedPreferences.Editor editor = spf.edit();
            // The uid is appended to the existing list. Starting from the default "", a first uid
            // 42 stores ",42", and a later uid 57 stores ",42,57". Calling again for the same uid
            // appends it again.
            String tips = instance.getMainSendTips();
            if (tips != null) {
                uid = new StringBuilder().append(tips).append(',').append(uid).toString();
            }
            editor.putString("pref_main_send_tips", uid);
            editor.apply();
        }
    }

    /**
     * Eager singleton; the private constructor makes it the only instance, and the two tip methods
     * are called through it.
     */
    public static final ForumPrefs instance = new ForumPrefs();

    private ForumPrefs() {
    }
}
