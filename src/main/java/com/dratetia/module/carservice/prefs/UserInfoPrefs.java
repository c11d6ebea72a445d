/*
 * Gives one place to read the current user's id, token, phone and login state, each passed
 * straight through to AccountManager. It also reads a welfare uid from the local
 * "dratetia_userinfo" preferences file. This class only reads that value and defines no setters.
 */
package com.dratetia.module.carservice.prefs;

import android.content.Context;

import cn.branonex.common.account.user.AccountManager;

public class UserInfoPrefs {
    private static String userInfoPrefsName = "dratetia_userinfo";
    /**
     * Public so that code writing the welfare uid can use the same key this class reads.
     */
    public static String welfareUidKey = "prefs_welfare_uid";


    public static String getUserId(Context context){
        return AccountManager.getUserId(context, "");
    }

    /**
     * Reads the "dratetia_userinfo" file and returns an empty string, never null, when no welfare
     * uid has been stored.
     */
    public static String getWelfareUid(Context context){
        return context.getApplicationContext()
                .getSharedPreferences(userInfoPrefsName, Context.MODE_PRIVATE)
                .getString(welfareUidKey, "");
    }
    public static String getUserToken(Context context){
        return AccountManager.getUserToken(context);
    }

    public static String getUserPhone(Context context){
        return AccountManager.getPhone(context);
    }

    public static boolean isLogin(Context context){
        return AccountManager.isLogin(context);
    }

}
