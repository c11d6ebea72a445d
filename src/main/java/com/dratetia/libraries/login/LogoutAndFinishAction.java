/*
 * A Kotlin no-argument function passed to the privacy dialog as its decline action. When invoked,
 * it reports a login cancel to the courier bridge, finishes the activity and returns Unit.
 */
package com.dratetia.libraries.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.login.courier.CourierLoginBridge;

final class LogoutAndFinishAction extends Lambda implements Function0 {
    final LoginEmptyActivity activity;

    @Override
    public Object invoke() {
        logoutAndFinish();
        return Unit.INSTANCE;
    }

    public final void logoutAndFinish() {
        CourierLoginBridge.onLoginCancel();
        activity.finish();
    }

    LogoutAndFinishAction(LoginEmptyActivity activity) {
        super(0);
        this.activity = activity;
    }
}
