/*
 * Wraps a Kotlin no-argument function as a login listener whose success() runs that function; the
 * context is only stored.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginCallback extends LoginUtils.OnLoginListener {
    final Context context;
    final Function0<Unit> loginSuccess;

    LoginCallback(Context context, Function0<Unit> loginSuccess) {
        this.context = context;
        this.loginSuccess = loginSuccess;
    }

    @Override
    public void success() {
        loginSuccess.invoke();
    }
}
