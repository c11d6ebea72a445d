/*
 * Reads a locally stored user profile and arbitrary string settings from the private file
 * "dratetia_userinfo", and reports a blocked flag kept there as an int. Every method first passes
 * its context through resolveContext, so a null context falls back to InfoManager.context.
 * getUserInfo merges that file with identity fields taken from AccountManager. putPref and getPref
 * give untyped string access to the same file.
 */
package com.dratetia.libraries.clinfo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo;

public class UserInfoPrefs {
    /**
     * Key of an int flag in "dratetia_userinfo"; only the value 1 counts as blocked.
     */
    private static String blockedKey = "prefs_is_blocked";

    public static String getUserId(Context context) {
        Context c = resolveContext(context);
        SharedPreferences pre = c.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        // Returns null when "user_id" has never been stored.
        return pre.getString("user_id", null);
    }

    /**
     * uid, nick and avatar come from AccountManager with the context exactly as passed, which may
     * be null. The other fields are read from "dratetia_userinfo" through the resolved context, and
     * each has its own default when absent.
     */
    public static ClInfoUserInfo getUserInfo(Context context) {
        ClInfoUserInfo userInfo = new ClInfoUserInfo();

        Context c = resolveContext(context);
        SharedPreferences pre = c.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);

        userInfo.uid = AccountManager.getUid(context);
        userInfo.nick = AccountManager.getNick(context);
        userInfo.type = pre.getString("type", "");
        // posts, admires and vip are read as strings defaulting to "0", while level and auth are
        // ints defaulting to 0; each key must have been stored with the matching type, or
        // SharedPreferences throws ClassCastException.
        userInfo.posts = pre.getString("posts", "0");
        userInfo.avatar = AccountManager.getAvatar(context);
        userInfo.admires = pre.getString("admires", "0");
        userInfo.level = pre.getInt("level", 0);
        userInfo.admin_type = pre.getString("admin_type", "");
        userInfo.small_logo = pre.getString("small_logo", "");
        userInfo.sign = pre.getString("prefs_sign", "");
        userInfo.auth = pre.getInt("prefs_auth", 0);
        userInfo.sex = pre.getString("sex", "");
        userInfo.vip = pre.getString("vip", "0");

        return userInfo;
    }

    /**
     * Generic access to "dratetia_userinfo". getPref returns null for a missing key.
     */
    public static String getPref(Context context, String key) {
        Context c = resolveContext(context);
        SharedPreferences pre = c.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        return pre.getString(key, null);
    }

    public static void putPref(Context context, String key, String value) {
        Context c = resolveContext(context);
        SharedPreferences pre = c.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, value);
        // Saved with apply(), so a getPref right afterwards already sees the value while the disk
        // write is still pending.
        editor.apply();
    }

    public static boolean isBlocked(Context context) {
        Context c = resolveContext(context);
        SharedPreferences sharedPreferences = c.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE);
        int isBlocked = sharedPreferences.getInt(blockedKey, 0);
        // Any other stored value, including 0, 2 or a missing key, reads as not blocked.
        return isBlocked == 1;
    }

    private static Context resolveContext(Context context) {
        if (context == null) {
            return InfoManager.context;
        }
        return context;
    }
}
