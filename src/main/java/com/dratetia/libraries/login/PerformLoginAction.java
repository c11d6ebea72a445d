/*
 * The accept action for the privacy dialog. It keeps the activity and the token captured when
 * quick login succeeded. Invoking it calls performQuickLogin, which shows the loading tip and
 * verifies that token with the server.
 */
package com.dratetia.libraries.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PerformLoginAction extends Lambda implements Function0 {
    final LoginEmptyActivity activity;
    final LoginEmptyActivity.ActivityLoginCallback callback;
    final String token;

    @Override
    public Object invoke() {
        performLogin();
        return Unit.INSTANCE;
    }

    public final void performLogin() {
        LoginEmptyActivity.performQuickLogin(activity, token);
    }

    PerformLoginAction(LoginEmptyActivity activity, LoginEmptyActivity.ActivityLoginCallback callback, String token) {
        super(0);
        this.activity = activity;
        this.callback = callback;
        this.token = token;
    }
}
