/*
 * Runs an action for a logged-in user and starts the courier login flow when no one is logged in.
 * LoginHelper holds a single LoginChecker and an AppCourierClient that is looked up once from
 * CourierManager when the class loads. The checker asks AccountManager whether a session exists.
 * If one does, it runs the callback at once; if not, it calls doLogin with a listener, and that
 * listener runs the callback when the courier reports success.
 */
package com.dratetia.support.clchelunhelper.util;

import kotlin.Unit;

import android.content.Context;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import cn.branonex.common.account.user.AccountManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoginHelper {

    public static final LoginChecker loginChecker = new LoginChecker();

    /**
     * Looked up once at class load. If the module is absent this is null, and the checker methods
     * then start no login and run nothing.
     */
    private static AppCourierClient courierClient = CourierManager.getInstance()
            .getModule(AppCourierClient.class);

    public static final AppCourierClient getCourierClient() {
        return LoginHelper.courierClient;
    }

    public static final boolean ensureLogin(Context context, LoginHelper.LoginCallback loginCallback) {
        return loginChecker.ensureLogin(context, loginCallback);
    }

    public interface LoginCallback {

        /**
         * 当登录成功后触发回调
         */
        void loginSuccess();

    }

    /**
     * The constructor is private, so loginChecker is the only instance.
     */
    public static final class LoginChecker {

        private LoginChecker() {
        }

        /**
         * Takes a Kotlin function instead of a LoginCallback and returns nothing, so the caller
         * cannot tell whether the action ran at once or will run after login.
         */
        public final void loginWithAction(Context context, Function0<Unit> loginSuccess) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(loginSuccess, "loginSuccess");
            if (AccountManager.isLogin(context)) {
                loginSuccess.invoke();
            } else {
                AppCourierClient client = LoginHelper.getCourierClient();
                if (client != null) {
                    client.doLogin(context, null, false,
                            new LoginSuccessListener(loginSuccess));
                }
            }
        }

        /**
         * The same as loginIfNeeded with once set to false.
         */
        public final boolean ensureLogin(Context context, LoginCallback loginCallback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(loginCallback, "loginCallback");
            return loginIfNeeded(context, false, loginCallback);
        }

        /**
         * Returns true only after the callback has already run on this thread. false means the
         * callback may run later through LoginCallbackListener. The once flag is passed straight
         * to doLogin.
         */
        public final boolean loginIfNeeded(Context context, boolean once, LoginCallback loginCallback) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(loginCallback, "loginCallback");
            if (AccountManager.isLogin(context)) {
                loginCallback.loginSuccess();
                return true;
            } else {
                AppCourierClient client = LoginHelper.getCourierClient();
                if (client != null) {
                    client.doLogin(context, null, once, new
                            LoginCallbackListener(loginCallback));
                }
                // Also returns false when no courier client exists, and in that case no login is
                // started.
                return false;
            }
        }

    }
}
