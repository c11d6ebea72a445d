/*
 * Static entry points that forward to LoginHelper.loginChecker. loginWithAction adds a guard for a
 * null context, and loginAndNotify combines ensureLogin with a further call to the callback when
 * ensureLogin returns true.
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.Unit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoginUtils {

    public static final void loginWithAction(Context context, final Function0<Unit> loginSuccess) {
        Intrinsics.checkParameterIsNotNull(loginSuccess, "loginSuccess");
        // A null context makes the whole call a no-op: no login is started and the action is not
        // run.
        if (context != null) {
            LoginHelper.loginChecker.loginWithAction(context, loginSuccess);

        }
    }

    /**
     * Returns what LoginChecker.ensureLogin returns: true only when the callback has already run.
     */
    public static final boolean ensureLogin(Context context, LoginHelper.LoginCallback
            loginCallback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(loginCallback, "loginCallback");
        return LoginHelper.loginChecker.ensureLogin(context, loginCallback);
    }

    public static final void loginAndNotify(Context context, LoginHelper.LoginCallback
            loginCallback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(loginCallback, "loginCallback");
        if (ensureLogin(context, loginCallback)) {
            loginCallback.loginSuccess();
        }
    }

}
