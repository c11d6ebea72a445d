/*
 * Gates actions behind login through one shared instance obtained from PROVIDER. requireLogin
 * returns true when the user is logged in. Otherwise it stores the listener, registers a local
 * broadcast receiver for the login success and cancel actions, opens the login page and returns
 * false. When one of those broadcasts arrives, the receiver calls the matching listener method,
 * clears the listener and unregisters itself, so each login attempt notifies its listener at most
 * once.
 */
package com.dratetia.libraries.cllive.utils;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetia.support.clutils.util.AdLog;

public final class LoginUtils {
    public static final LoginUtilsProvider PROVIDER = new LoginUtilsProvider(null);
    /**
     * Created lazily by PROVIDER.getInstance and shared by all callers.
     */
    private static LoginUtils instance;
    /**
     * Listener for the login in progress. A later requireLogin call replaces it, and it is cleared
     * after being notified.
     */
    private LoginListener listener;
    // Hands the login result to the pending listener, then stops listening
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            StringBuilder sb = new StringBuilder();
            sb.append("LoginUtils BroadcastReceiver onReceive");
            LoginListener listener = LoginUtils.this.listener;
            if (listener == null) {
                AdLog.log("LoginUtils pending listener is null");
            }
            sb.append(listener);
            AdLog.log(sb.toString());
            String action = intent.getAction();
            if (Intrinsics.areEqual("receiver_login_success", action)) {
                if (LoginUtils.this.listener != null) {
                    LoginListener currentListener = LoginUtils.this.listener;
                    if (currentListener == null) {
                        Intrinsics.throwNpe();
                    }
                    currentListener.onSuccess();
                    LoginUtils.this.listener = null;
                } else {
                    AdLog.log("LoginUtils OnLoginListener is null");
                }
                // Unregistering even when no listener was set keeps the receiver from outliving
                // one login attempt.
                LoginUtils.this.unregisterLoginReceiver(context);
            } else if (Intrinsics.areEqual("action_login_cancel", action)) {
                if (LoginUtils.this.listener != null) {
                    LoginListener currentListener = LoginUtils.this.listener;
                    if (currentListener == null) {
                        Intrinsics.throwNpe();
                    }
                    currentListener.onCancel();
                    LoginUtils.this.listener = null;
                }
                LoginUtils.this.unregisterLoginReceiver(context);
            }
        }
    };
    /**
     * Tracks registration so the receiver is registered at most once at a time;
     * unregisterLoginReceiver resets it so the next request registers again.
     */
    private boolean receiverRegistered;

    public static final class LoginUtilsProvider {
        private LoginUtilsProvider() {
        }

        public LoginUtilsProvider(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Checks twice, outside and inside the class lock, so concurrent first calls end up
         * sharing one instance.
         */
        public final LoginUtils getInstance() {
            if (LoginUtils.instance == null) {
                synchronized (LoginUtils.class) {
                    if (LoginUtils.instance == null) {
                        LoginUtils.instance = new LoginUtils(null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            LoginUtils loginUtils = LoginUtils.instance;
            if (loginUtils == null) {
                Intrinsics.throwNpe();
            }
            return loginUtils;
        }
    }

    /**
     * Bit 4 of mask replaces i with 100.
     */
    public static boolean requireLoginWithDefaults(LoginUtils loginUtils, Context context, LoginListener loginListener, int i, int mask, Object marker) {
        if ((mask & 4) != 0) {
            i = 100;
        }
        return loginUtils.requireLogin(context, loginListener, i);
    }

    private final void unregisterLoginReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);
        this.receiverRegistered = false;
    }

    /**
     * A null listener still overwrites any pending one but does not register the receiver. The
     * result says whether the caller may proceed now.
     */
    public final boolean requireLogin(Context context, LoginListener loginListener, int i) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!LiveUtils.isLoggedIn(context)) {
            this.listener = loginListener;
            if (loginListener != null && !this.receiverRegistered) {
                registerLoginReceiver(context);
                this.receiverRegistered = true;
            }
            LiveUtils.startLoginPage(context);
            return false;
        }
        return true;
    }

    /**
     * One filter covers both outcomes, so a single receiver handles success and cancel.
     */
    private final void registerLoginReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("receiver_login_success");
        intentFilter.addAction("action_login_cancel");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this.receiver, intentFilter);
    }

    private LoginUtils() {
    }

    public LoginUtils(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Subclasses override onSuccess; onCancel is final and does nothing.
     */
    public static abstract class LoginListener {
        public final void onCancel() {
        }

        public void onSuccess() {
        }
    }
}
