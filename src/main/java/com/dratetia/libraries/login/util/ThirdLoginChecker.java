/*
 * Reports whether a third-party login type bit is enabled, using a bitmask built from the integer
 * array resource cllg_third_login. The mask is static and shared by all calls. The resource is
 * read again only when the requested bits are not already set, so asking for a disabled type reads
 * it on every call.
 */
package com.dratetia.libraries.login.util;

import android.content.Context;

import com.dratetia.libraries.login.R;

public final class ThirdLoginChecker {

    public static final ThirdLoginChecker INSTANCE = new ThirdLoginChecker();

    // 已开启的第三方登录类型位标记，按需从资源中读取
    private static int loginFlags = 0;

    private ThirdLoginChecker() {
    }

    private final boolean isFlagEnabled(Context context, int loginType) {
        if ((loginFlags & loginType) != loginType) {
            int[] loginTypes = null;
            try {
                // If the lookup throws, the array stays null and the mask is left unchanged.
                loginTypes = context.getResources().getIntArray(R.array.cllg_third_login);
            } catch (Throwable ignored) {
            }
            if (loginTypes != null) {
                for (int type : loginTypes) {
                    // Entries are OR-ed together, so an array of {1, 4} gives a mask of 5: types 1
                    // and 4 report enabled and type 2 does not.
                    loginFlags |= type;
                }
            }
        }

        return (loginFlags & loginType) == loginType;
    }

    /**
     * 第三方登录类型 1 是否开启
     */
    public final boolean isLoginTypeOneEnabled(Context context) {
        return isFlagEnabled(context, 1);
    }

    /**
     * 第三方登录类型 2 是否开启
     */
    public final boolean isLoginTypeTwoEnabled(Context context) {
        return isFlagEnabled(context, 2);
    }

    /**
     * 第三方登录类型 4 是否开启
     */
    public final boolean isLoginTypeFourEnabled(Context context) {
        return isFlagEnabled(context, 4);
    }
}
