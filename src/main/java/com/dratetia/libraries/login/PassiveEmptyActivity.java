/*
 * A variant of the transit page that asks the factory for the strategy with true. Whenever
 * redirect is reached, because quick login is unavailable or failed, it shows the privacy dialog
 * first. Accepting starts the "clazz" target or PassiveLoginActivity, passing the incoming extras
 * on, and then finishes. Declining reports a cancel and finishes.
 */
package com.dratetia.libraries.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import com.dratetia.libraries.login.auth.LoginStrategy;
import com.dratetia.libraries.login.auth.QuickLoginFactory;
import com.dratetia.libraries.login.courier.CourierLoginBridge;
import com.dratetia.libraries.login.util.PrivacyDialogHelper;

public final class PassiveEmptyActivity extends LoginEmptyActivity {

    @Override
    public LoginStrategy createQuickLogin() {
        return QuickLoginFactory.Companion.getInstance().getStrategy(true);
    }

    /**
     * An empty "clazz" counts as absent, and any Throwable falls back to PassiveLoginActivity.
     * Unlike the base redirect, it doesn't finish; LoginDoneAction does that afterwards.
     */
    private void startTargetActivity() {
        try {
            String className = getIntent().getStringExtra("clazz");
            if (className != null && className.length() == 0) {
                className = null;
            }
            if (className != null) {
                Class clazz = Class.forName(className);
                Intent intent = new Intent(PassiveEmptyActivity.this, clazz);
                // Copies every extra from the launching intent, so the target gets the same
                // arguments.
                intent.putExtras(getIntent());
                startActivity(intent);
            } else {
                PassiveLoginActivity.Companion.start(this, getIntent().getExtras());
            }
        } catch (Throwable e) {
            PassiveLoginActivity.Companion.start(this, getIntent().getExtras());
        }
    }

    @Override
    public void redirect() {
        // This override means both the base onCreate fallback and ActivityLoginCallback.onError
        // reach the dialog instead of opening a screen directly.
        PrivacyDialogHelper.showPrivacyDialog(this, new LoginDoneAction(this),
                new LoginFailedAction(this));
    }

    private static void redirectAndFinish(PassiveEmptyActivity activity) {
        activity.startTargetActivity();
    }

    private static final class LoginDoneAction extends Lambda implements Function0 {
        final PassiveEmptyActivity activity;

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            redirectAndFinish(activity);
            activity.finish();
        }

        LoginDoneAction(PassiveEmptyActivity activity) {
            super(0);
            this.activity = activity;
        }
    }

    private static final class LoginFailedAction extends Lambda implements Function0 {
        final PassiveEmptyActivity activity;

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }

        public final void execute() {
            CourierLoginBridge.onLoginCancel();
            activity.finish();
        }

        LoginFailedAction(PassiveEmptyActivity activity) {
            super(0);
            this.activity = activity;
        }
    }
}
