/*
 * Checks whether the user is logged in and, when not, asks the AppCourierClient to run the login
 * flow, calling back only once login succeeds. The client is looked up once in the static
 * initializer. The static methods all delegate to the single LoginChecker held in Companion, whose
 * methods read that shared client on each call. LoginCallbackListener adapts a LoginCallback and
 * LoginSuccessCallback adapts a Function0, and both react only to a success state.
 */
package com.dratetia.libraries.clcommunity.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 登录辅助类
 */
public final class LoginHelper {

    // ---------------------------------------------------------------------------------------------
    // Callback
    // ---------------------------------------------------------------------------------------------

    /**
     * 登录成功的监听接口
     */
    public interface LoginCallback {
        /**
         * 登录成功
         */
        void loginSuccess();
    }

    // ---------------------------------------------------------------------------------------------
    // Implements
    // ---------------------------------------------------------------------------------------------

    /**
     * 登录检查器
     */
    public static final class LoginChecker {

        private LoginChecker() {
        }

        public LoginChecker(DefaultConstructorMarker marker) {
            this();
        }

        public final AppCourierClient getCourierClient() {
            return LoginHelper.getCourierClient();
        }

        /**
         * Behaves exactly as tryLogin.
         */
        public final boolean checkLogin(Context context, LoginCallback loginCallback) {
            return tryLogin(context, loginCallback);
        }

        /**
         * 检查是否登录, 未登录时: 进入登录页面登录, 登录成功后, 回调监听接口
         */
        public final boolean tryLogin(Context context, LoginCallback loginCallback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(loginCallback, "loginCallback");

            return tryLoginWithForce(context, false, loginCallback);
        }

        /**
         * Returns true only when the user is already logged in, after calling loginSuccess
         * synchronously. Otherwise it returns false at once, and the callback runs later, only if
         * the login flow reports success. forceLogin is passed straight to doLogin.
         */
        public final boolean tryLoginWithForce(Context context, boolean forceLogin, LoginCallback loginCallback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(loginCallback, "loginCallback");

            if (AccountManager.isLogin(context)) {
                loginCallback.loginSuccess();
                return true;
            }

            AppCourierClient client = getCourierClient();
            // With no courier module available, the login flow is skipped entirely: the call
            // returns false and the callback never runs.
            if (client != null) {
                client.doLogin(context, null, forceLogin, new LoginCallbackListener(loginCallback));
            }

            return false;
        }

        /**
         * 检查是否登录, 未登录时: 进入登录页面登录, 登录成功后, 执行相关Action
         */
        public final void loginThen(Context context, Function0<Unit> loginSuccess) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(loginSuccess, "loginSuccess");

            // Unlike tryLogin, this returns nothing to the caller and always passes false as the
            // force flag.
            if (AccountManager.isLogin(context)) {
                loginSuccess.invoke();
            } else {
                AppCourierClient client = getCourierClient();
                if (client != null) {
                    client.doLogin(context, null, false, new LoginSuccessCallback(loginSuccess));
                }
            }
        }

    }

    // ---------------------------------------------------------------------------------------------
    // Static
    // ---------------------------------------------------------------------------------------------

    public static final LoginChecker Companion = new LoginChecker(null);

    /**
     * Resolved once when the class loads. It stays null if CourierManager has no AppCourierClient
     * module, and nothing here assigns it again.
     */
    private static AppCourierClient courierClient;

    public static final AppCourierClient getCourierClient() {
        return courierClient;
    }

    public static final boolean checkLogin(Context context, LoginCallback loginCallback) {
        return Companion.tryLogin(context, loginCallback);
    }

    public static final boolean tryLogin(Context context, LoginCallback loginCallback) {
        return Companion.tryLogin(context, loginCallback);
    }

    public static final void loginThen(Context context, Function0<Unit> loginSuccess) {
        Companion.loginThen(context, loginSuccess);
    }

    static {
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

}
