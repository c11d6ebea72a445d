/*
 * Handles a click on a custom control in the one-tap login SDK's screen. It logs the
 * "704_superlogin" event with the stored message as its label, then shows a privacy dialog with
 * two callbacks, and PrivacyDialogHelper decides which one runs. One callback opens
 * PassiveLoginActivity with the stored extras, and the other reports a login cancel. Both then
 * finish the clicked context if it is an Activity.
 */
package com.dratetia.libraries.login.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.PassiveLoginActivity;
import com.dratetia.libraries.login.courier.CourierLoginBridge;
import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.util.PrivacyDialogHelper;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OneKeyLoginAction implements CustomInterface {

    private Bundle extras;
    private String message;
    private FragmentActivity activity;

    public OneKeyLoginAction(Bundle bundle, String msg, FragmentActivity activity) {
        // The bundle is not checked and may be null; it is passed on unchanged to
        // PassiveLoginActivity.
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        extras = bundle;
        message = msg;
        this.activity = activity;
    }

    public final Bundle getExtras() {
        return extras;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(Context context) {
        // A null context does nothing: no event is logged and no dialog is shown.
        if (context != null) {
            EventLogger.logEvent(context, "704_superlogin", message);
            // Passes this instance so the callback reads activity and extras when it runs, not
            // when it is built.
            Function0 passiveLoginCallback = new PassiveLoginCallback(context, this);
            Function0 logoutCallback = new LogoutCallback(context);
            PrivacyDialogHelper.showPrivacyDialog(activity, passiveLoginCallback, logoutCallback);
        }
    }

    static final class PassiveLoginCallback extends Lambda implements Function0 {
        final Context callbackContext;
        final OneKeyLoginAction owner;

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }

        public final void perform() {
            // Starts from the stored FragmentActivity, not from the clicked context, because the
            // two may be different objects.
            PassiveLoginActivity.Companion.start((Context)owner.getActivity(), owner.getExtras());
            Context context = callbackContext;
            // Only an Activity context is finished; any other Context is left running.
            Activity activity = (Activity)(!(context instanceof Activity) ? null : context);
            if (activity != null) {
                activity.finish();
            }
        }

        PassiveLoginCallback(Context context, OneKeyLoginAction owner) {
            // The arity of 0 matches Function0.
            super(0);
            this.callbackContext = context;
            this.owner = owner;
        }
    }

    static final class LogoutCallback extends Lambda implements Function0 {
        final Context callbackContext;

        @Override
        public Object invoke() {
            perform();
            return Unit.INSTANCE;
        }

        public final void perform() {
            // Reports the cancellation before closing the screen.
            CourierLoginBridge.onLoginCancel();
            Context context = callbackContext;
            Activity activity = (Activity)(!(context instanceof Activity) ? null : context);
            if (activity != null) {
                activity.finish();
            }
        }

        LogoutCallback(Context context) {
            super(0);
            this.callbackContext = context;
        }
    }
}
