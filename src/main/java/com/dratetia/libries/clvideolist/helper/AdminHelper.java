/*
 * Decides whether the current user is an admin by building a UserInfo from account data and the
 * admin type stored in shared preferences, then matching that type against two fixed strings. The
 * single instance holds no state beyond constants, and the getters expose numeric type codes
 * separately from the strings used in the check.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libries.clvideolist.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class AdminHelper {

    public static final AdminHelper INSTANCE;

    /**
     * The getters expose these numeric codes, but isAdminOf compares against the string constants
     * below, not these ints.
     */
    private static int ADMIN_TYPE_SUPER = 3;
    private static int ADMIN_TYPE_ADMIN = 1;
    private static int ADMIN_TYPE_EDITOR = 2;

    /**
     * These are the only stored admin_type strings that isAdminOf treats as admin.
     */
    private static String ADMIN_TYPE_VALUE_1 = "1";
    private static String ADMIN_TYPE_VALUE_2 = "2";
    private static String PREFS_NAME = "dratetia_userinfo";

    private static String KEY_ADMIN_TYPE = "admin_type";

    static {
        INSTANCE = new AdminHelper();
    }

    public final int getSuperAdminType() {
        return ADMIN_TYPE_SUPER;
    }

    public final int getAdminType() {
        return ADMIN_TYPE_ADMIN;
    }

    public final int getEditorAdminType() {
        return ADMIN_TYPE_EDITOR;
    }

    /**
     * Each call reloads the user from preferences and AccountManager, so a newly stored admin type
     * takes effect on the next call.
     */
    public final boolean isAdmin(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        UserInfo userInfo = loadUserInfo(context);
        return isAdminOf(context, userInfo);
    }

    public final boolean isAdminOf(Context context, UserInfo userInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean isAdmin = false;
        if (userInfo != null) {
            // This is an exact string match: "1" or "2" gives true, and any other stored value,
            // such as "3", gives false.
            isAdmin = Intrinsics.areEqual(ADMIN_TYPE_VALUE_1, userInfo.getAdmin_type())
                    || Intrinsics.areEqual(ADMIN_TYPE_VALUE_2, userInfo.getAdmin_type());
        }
        return isAdmin;
    }

    /**
     * Builds a fresh UserInfo on every call: uid, nick and avatar come from AccountManager, admin_type
     * from the private "dratetia_userinfo" prefs file.
     */
    public final UserInfo loadUserInfo(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        UserInfo userInfo = new UserInfo();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        userInfo.setUid(AccountManager.getUid(context));
        userInfo.setNick(AccountManager.getNick(context));
        userInfo.setAvatar(AccountManager.getAvatar(context));
        userInfo.setAdmin_type(prefs.getString(KEY_ADMIN_TYPE, ""));
        return userInfo;
    }

    private AdminHelper() {
    }
}
