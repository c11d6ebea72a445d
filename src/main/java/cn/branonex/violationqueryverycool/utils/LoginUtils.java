/*
 * Process-wide gate that runs an action only after login. Each check returns true at once when
 * UserInfoPrefs reports a login. Otherwise it stores the listener, subscribes this singleton to
 * the default EventBus when a listener is given, and opens the login screen. A LoginEvent of type
 * 1 then calls success and type 2 calls cancel; either one clears the listener and unsubscribes.
 * Only one pending listener exists at a time, and each new check replaces it.
 */
package cn.branonex.violationqueryverycool.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dratetia.libraries.login.event.LoginEvent;
import com.dratetia.support.clutils.util.AdLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.courier.account.CourierNavigator;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

public class LoginUtils {

    /**
     * Lazily created on first getInstance call, and the same object is used as the EventBus
     * subscriber.
     */
    private static LoginUtils instance;
    /**
     * Holds the single pending callback; every check made while logged out overwrites it, even
     * with null, and the earlier listener gets no cancel.
     */
    private OnLoginListener listener;

    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    private LoginUtils() {
    }

    /**
     * 检查登录
     *
     * @param context 上下文
     * @return true则已登录, false则未登录
     */
    public boolean checkLogin(Context context) {
        // Both short overloads use anim 100, the slide-in from the bottom.
        return checkLogin(context, null, 100);
    }

    /**
     * 检查登录
     *
     * @param context  上下文
     * @param listener 登录监听
     * @return true则已登录, false则未登录
     */
    public boolean checkLogin(Context context, OnLoginListener listener) {
        return checkLogin(context, listener, 100);
    }

    /**
     * 要求用户登录，已登录则直接回调success，否则跳转登录页面
     *
     * @param context  上下文
     * @param listener 登录回调
     */
    public void requireLogin(Context context, OnLoginListener listener) {
        // When already logged in, success is called synchronously on the caller's thread, so
        // listener must be non-null on this path.
        if (UserInfoPrefs.isLogin(context)) {
            //已经登陆了，直接回调success
            listener.success();
        } else {
            checkLogin(context, listener, 100);
        }
    }

    /**
     * 检查登录
     *
     * @param context  上下文
     * @param listener 登录监听
     * @param anim     启动动画，100 底部滑入，101 淡入
     * @return true则已登录, false则未登录
     */
    public boolean checkLogin(Context context, OnLoginListener listener, int anim) {
        if (!UserInfoPrefs.isLogin(context)) {
            // With a null listener nothing is registered, but an earlier registration stays, so a
            // later success event only logs a warning.
            this.listener = listener;
            if (listener != null) {
                //注册订阅
                registerEventBus();
            }
            CourierNavigator.startLogin(context);

            // The transition is applied right after starting the login screen and only for
            // Activity contexts; anim values other than 100 and 101 keep the default animation.
            if (context instanceof Activity) {
                if (anim == 100) {
                    ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_nothing);
                } else if (anim == 101) {
                    ((Activity) context).overridePendingTransition(R.anim.abc_fade_in, R.anim.activity_nothing);
                }
            }
            // false means the login screen was opened, not that login failed; the outcome arrives
            // later through the listener.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 登录页面
     *
     * @param context   context
     * @param mOpenFrom open from
     * @param listener  listener
     * @return is login
     */
    public boolean checkLogin(Context context, String mOpenFrom, OnLoginListener listener) {
        if (!UserInfoPrefs.isLogin(context)) {
            this.listener = listener;
            if (listener != null) {
                //注册订阅
                registerEventBus();
            }
            // Same flow as the overload above, but the source string goes to the login screen and
            // no transition is applied.
            CourierNavigator.startLoginWithSource(context, mOpenFrom);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测登录
     *
     * @param context  当前上下文
     * @param bundle   传给登录页面的参数
     * @param listener 回调
     * @return 是否登录
     */
    public boolean checkLogin(Context context, Bundle bundle, OnLoginListener listener) {
        if (!UserInfoPrefs.isLogin(context)) {
            this.listener = listener;
            if (listener != null) {
                //注册订阅
                registerEventBus();
            }
            // The bundle is handed on to the login screen unchanged, with no custom transition.
            CourierNavigator.startLoginWithBundle(context, bundle);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 回调取消并重置listener
     */
    public void cancelLogin() {
        // Clears the listener but leaves the EventBus subscription in place; reset is the call
        // that also unsubscribes.
        if (listener != null) {
            listener.cancel();
        }
        listener = null;
    }

    /**
     * 重置listener并取消订阅
     */
    public void reset() {
        listener = null;
        unregisterEventBus();
    }

    /**
     * 登录结果事件：1 成功，2 取消
     *
     * @param event event
     */
    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Event types other than 1 and 2 are ignored, leaving both the listener and the
        // subscription in place.
        switch (event.type) {
            case 1:
                if (listener != null) {
                    listener.success();
                    // Clearing the listener right after the callback means it fires at most once
                    // per check.
                    listener = null;
                } else {
                    AdLog.warn("LoginUtils OnLoginListener is null");
                }
                // Unsubscribes even when no listener was waiting, so one event ends the
                // subscription.
                unregisterEventBus();
                break;
            case 2:
                if (listener != null) {
                    listener.cancel();
                    listener = null;
                }
                unregisterEventBus();
                break;
        }
    }

    private void unregisterEventBus() {
        // EventBus throws when a subscriber is registered twice, so both helpers check
        // isRegistered first; this makes repeated checks and resets harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 登录回调接口
     */
    public static abstract class OnLoginListener {
        /**
         * 登录成功
         */
        public void success() {
        }

        /**
         * 取消登录
         */
        public void cancel() {
        }

        public void back(boolean isPhoneLogin) {
        }
    }
}
