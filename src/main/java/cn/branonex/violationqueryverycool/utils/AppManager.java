/*
 * Gates actions behind a stored phone number. When no phone is stored, it opens the login or
 * phone-binding screen and holds one callback until a local broadcast reports a successful
 * binding. The singleton shares a single listener slot and a registration flag across all callers.
 * The receiver is registered at most once at a time. On success it calls onSuccess, then clears
 * the listener and unregisters itself. cancelLogin and reset are the other ways to drop a pending
 * callback.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.ui.setting.PassiveBindPhoneActivity;
import com.dratetia.support.clutils.util.AdLog;

public class AppManager {
    private static AppManager instance;
    /**
     * Holds only one pending callback: each requireLogin, requireBindPhone or bind call overwrites
     * it, so an earlier caller's callback is dropped.
     */
    private OnLoginListener loginListener;
    /**
     * Stops the same receiver from being registered twice; it goes back to false only in
     * unregisterBindPhoneReceiver.
     */
    private boolean receiverRegistered;

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private AppManager() {
    }

    /**
     * Returns true at once when a phone is stored. Otherwise it starts login with an empty source
     * and returns false, and the outcome arrives later through the listener.
     */
    public boolean requireLogin(Context context, OnLoginListener listener) {
        if (isLoggedIn(context)) {
            return true;
        }

        this.loginListener = listener;
        // A null listener skips registration, since there would be nothing to notify.
        if (listener != null && !this.receiverRegistered) {
            registerBindPhoneReceiver(context);
            this.receiverRegistered = true;
        }

        CourierNavigator.startLoginWithSource(context, "");

        // The slide-in transition can only be applied when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_nothing);
        }
        return false;
    }

    public boolean requireBindPhone(Context context, OnLoginListener listener) {
        if (isLoggedIn(context)) {
            return true;
        }

        this.loginListener = listener;
        if (listener != null && !this.receiverRegistered) {
            registerBindPhoneReceiver(context);
            this.receiverRegistered = true;
        }

        PassiveBindPhoneActivity.start(context);
        return false;
    }

    /** Opens the bind page even when a phone is stored: a service asked for a new binding. */
    public void bind(Context context, OnLoginListener listener) {
        this.loginListener = listener;
        if (listener != null && !this.receiverRegistered) {
            registerBindPhoneReceiver(context);
            this.receiverRegistered = true;
        }
        PassiveBindPhoneActivity.start(context);
    }

    /**
     * Leaves the receiver registered, so a later success broadcast still reaches whatever listener
     * is set by then.
     */
    public void cancelLogin() {
        if (this.loginListener != null) {
            this.loginListener.onCancel();
        }
        this.loginListener = null;
    }

    /**
     * Drops the callback and the receiver together, without calling onCancel.
     */
    public void reset(Context context) {
        this.loginListener = null;
        unregisterBindPhoneReceiver(context);
    }

    private BroadcastReceiver bindPhoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdLog.log("LoginUtils BroadcastReceiver onReceive" + AppManager.this.loginListener);
            if ("receiver_bind_phone_success".equals(intent.getAction())) {
                if (AppManager.this.loginListener != null) {
                    AppManager.this.loginListener.onSuccess();
                    // The listener is cleared right after it fires, so one success broadcast
                    // notifies a request only once.
                    AppManager.this.loginListener = null;
                } else {
                    AdLog.log("LoginUtils OnLoginListener is null");
                }
                AppManager.this.unregisterBindPhoneReceiver(context);
            }
        }
    };

    private void registerBindPhoneReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("receiver_bind_phone_success");
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(this.bindPhoneReceiver, intentFilter);
    }

    private void unregisterBindPhoneReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this.bindPhoneReceiver);
        this.receiverRegistered = false;
    }

    /**
     * A null or empty stored phone counts as not logged in.
     */
    private boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(AccountManager.getPhone(context));
    }

    /**
     * The empty default bodies let callers override only the events they care about.
     */
    public static abstract class OnLoginListener {
        public void onSuccess() {}

        public void onCancel() {}
    }
}
