/*
 * Runs an action once the user is logged in. If LoginUtils reports an existing login, the action
 * runs at once; otherwise it is left to the LoginCallback passed along. A null context does
 * nothing.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoginChecker {

    private LoginChecker() {
    }

    public static final LoginChecker INSTANCE = new LoginChecker();

    public final void checkLogin(Context context, Function0<Unit> loginSuccess) {
        Intrinsics.checkNotNullParameter(loginSuccess, "loginSuccess");
        if (context != null) {
            boolean login = LoginUtils.getInstance().checkLogin(context, new LoginCallback(context, loginSuccess));
            if (login) {
                loginSuccess.invoke();
            }
        }
    }
}
