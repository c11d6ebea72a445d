/*
 * Stores and reads the current user's profile details in the private dratetia_userinfo file.
 * loadUserInfo builds a UserInfo from that file plus AccountManager. The follow counter methods
 * keep the following total as a string and raise a changed flag. The boolean checks read integer
 * switches. To open the file, each method accepts a nullable context, which resolveContext
 * replaces with the community application context.
 */
package com.dratetia.libraries.clcommunity.utils.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserInfoPrefs {

    private static String prefsName = "dratetia_userinfo";

    public static String followingTotalKey = "prefs_following_total";

    public static String followingChangedKey = "prefs_following_total_changed";

    public static String labelIdentityKey = "label_identity";

    public static String identityKey = "user_identity";

    private static String blockedKey = "prefs_is_blocked";

    private static String defaultNickTimeKey = "defaultNickTime";

    public static String getUid(Context context) {
        return AccountManager.getUid(context);
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return spf.getString(key, null);
    }

    private static Context resolveContext(Context context) {
        return context == null
                ? CommunityConfig.Companion.getAppContext()
                : context;
    }

    public static UserInfo loadUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // uid, nick and avatar come from AccountManager using the context exactly as passed in;
        // every other field comes from this file and defaults to "" or 0.
        userInfo.uid = AccountManager.getUid(context);
        userInfo.nick = AccountManager.getNick(context);
        userInfo.type = spf.getString("type", "");
        userInfo.avatar = AccountManager.getAvatar(context);
        userInfo.level = spf.getInt("level", 0);
        userInfo.admin_type = spf.getString("admin_type", "");
        userInfo.small_logo = spf.getString("small_logo", "");
        userInfo.sign = spf.getString("prefs_sign", "");
        userInfo.auth = spf.getInt("prefs_auth", 0);
        userInfo.sex = spf.getString("sex", "");
        // check user identity
        String userIdentity = spf.getString(identityKey, "");
        if (!TextUtils.isEmpty(userIdentity)) {
            // A malformed JSON value is swallowed, and userIdentity keeps whatever new UserInfo()
            // gave it.
            try {
                UserInfo.UserIdentity identity = GsonProvider.getGson().fromJson(userIdentity,
                        new TypeToken<UserInfo.UserIdentity>() {
                        }.getType());
                userInfo.userIdentity = identity;
            } catch (Throwable ignored) {
            }
        }
        // label identity
        String labelIdentity = spf.getString(labelIdentityKey, "");
        if (!TextUtils.isEmpty(labelIdentity)) {
            // Parsed as a list of identities; a parse failure likewise leaves label_identity at
            // its default.
            try {
                List<UserInfo.UserIdentity> identityList = GsonProvider.getGson().fromJson(labelIdentity,
                        new TypeToken<List<UserInfo.UserIdentity>>() {
                        }.getType());
                userInfo.label_identity = identityList;
            } catch (Throwable ignored) {
            }
        }
        return userInfo;
    }

    public static void incrementFollowingTotal(Context context) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // The total is stored as a decimal string. A missing key counts as 0, and a non-numeric
        // value makes parseInt throw before anything is written.
        String totalText = spf.getString(followingTotalKey, "0");
        int total = Integer.parseInt(totalText);
        editor.putString(followingTotalKey, (total + 1) + "");
        // Both counter methods set this flag to true on every change; neither of them clears it.
        editor.putBoolean(followingChangedKey, true);
        editor.apply();
    }

    public static void decrementFollowingTotal(Context context) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        String totalText = spf.getString(followingTotalKey, "0");
        int total = Integer.parseInt(totalText);
        // Clamped at zero: "3" becomes "2", while "0" stays "0".
        total = total > 0 ? total - 1 : 0;
        editor.putString(followingTotalKey, total + "");
        editor.putBoolean(followingChangedKey, true);
        editor.apply();
    }

    public static boolean isBlocked(Context context) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int r = spf.getInt(blockedKey, 0);
        // Only the stored integer 1 counts as blocked; a missing key reads 0 and gives false.
        return r == 1;
    }

    public static boolean isBigPlayerEnabled(Context context) {
        SharedPreferences spf = resolveContext(context)
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Follows the same rule as isBlocked, reading the big_player key: only 1 means enabled.
        int r = spf.getInt("big_player", 0);
        return r == 1;
    }
}
