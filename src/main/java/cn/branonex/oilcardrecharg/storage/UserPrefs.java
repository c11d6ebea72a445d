/*
 * Reads the current user's id, token and login state by delegating to AccountManager. It reads a
 * welfare uid straight from the "dratetia_userinfo" preferences file.
 */
package cn.branonex.oilcardrecharg.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.common.account.user.AccountManager;

/**
 * 用户信息提取类
 */

public class UserPrefs {

    /**
     * 用户信息存取偏好
     */
    private static String userInfoPrefsName = "dratetia_userinfo";

    /**
     * Key under "dratetia_userinfo" prefs. Public and non-final, so other code can reassign it.
     */
    public static String welfareUidKey = "prefs_welfare_uid";

    public static String getUserId(Context context) {
        return AccountManager.getUserId(context, "");
    }

    public static String getWelfareUid(Context context) {
        // Uses the application context, so the same file is read whatever context is passed, and
        // the context must not be null. Returns an empty string when nothing has been stored under
        // the key that welfareUidKey holds at call time.
        SharedPreferences sharedPre = context.getApplicationContext().getSharedPreferences(UserPrefs.userInfoPrefsName, Context.MODE_PRIVATE);
        return sharedPre.getString(UserPrefs.welfareUidKey, "");
    }

    public static String getUserToken(Context context) {
        return AccountManager.getUserToken(context);
    }

    public static boolean isLoggedIn(Context context) {
        return AccountManager.isLogin(context);
    }
}
