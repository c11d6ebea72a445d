/*
 * Saves a fresh login: the access token through AccountManager and the refresh token with its
 * expiry through TokenStore. The AccountManager receiver comes in as the first parameter, but the
 * token is written through the static AccountManager.saveAccessToken, so the instance itself is
 * never used.
 */
package com.dratetia.libraries.login.helper;

import android.content.Context;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.login.util.prefs.TokenStore;

import kotlin.jvm.internal.Intrinsics;

public final class LoginInfoKt {

    public static final void saveLoginInfo(AccountManager accountManager,
                                               Context context,
                                               String acToken,
                                               String rfToken,
                                               long expiresAt) {
        // All null checks run before either write, so a null argument throws without saving
        // anything; expiresAt is a primitive and is not checked.
        Intrinsics.checkParameterIsNotNull(accountManager, "$this$saveLoginInfo");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(acToken, "acToken");
        Intrinsics.checkParameterIsNotNull(rfToken, "rfToken");
        AccountManager.saveAccessToken(context, acToken);
        TokenStore.INSTANCE.saveToken(context, rfToken, expiresAt);
    }
}
