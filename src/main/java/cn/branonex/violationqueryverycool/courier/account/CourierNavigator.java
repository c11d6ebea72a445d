/*
 * Opens login-module screens and web pages by building CourierRequests addressed to host "login",
 * with a path per screen and arguments passed in a Bundle. Plain login goes to path "main" with
 * empty extras, while source-tagged or caller-supplied bundles go to path "passive". Logout is
 * handed to LoginSdkInitializer.
 */
package cn.branonex.violationqueryverycool.courier.account;

import android.content.Context;
import android.os.Bundle;

import com.dratetia.libraries.login.courier.LoginSdkInitializer;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

/**
 * Courier Navigator
 */

public class CourierNavigator {

    /**
     * 登录
     */
    public static void startLogin(Context context) {
        startLoginMain(context);
    }

    //启动登录
    private static void startLoginMain(Context context) {
        // An empty Bundle is still attached, so the main login screen receives no arguments.
        Bundle bundle = new Bundle();

        CourierManager.getInstance().startActivity(
                context,
                new CourierRequest.Builder()
                        .host("login")
                        .path("main")
                        .extras(bundle)
                        .build());
    }

    public static void startLoginWithSource(Context context, String source) {
        Bundle bundle = new Bundle();
        // The source is carried under "come_from", and this route opens the "passive" screen
        // rather than the "main" one used by startLogin.
        bundle.putString("come_from", source);
        startLoginWithBundle(context, bundle);
    }

    /**
     * 登录
     */
    public static void startLoginWithBundle(Context context, Bundle bundle) {
        // Callers that supply their own Bundle land on the same "passive" screen as
        // startLoginWithSource.
        startLoginPassive(context, bundle);
    }

    private static void startLoginPassive(Context context, Bundle bundle) {
        CourierManager.getInstance().startActivity(
                context,
                new CourierRequest.Builder()
                        .host("login")
                        .path("passive")
                        .extras(bundle)
                        .build());
    }

    /**
     * 忘记密码
     */
    public static void startForgetPassword(Context context, String number) {
        Bundle args = new Bundle();
        // The number is prefilled under "phone_number", and "from" is fixed to "update" for every
        // call.
        args.putString("phone_number", number);
        args.putString("from", "update");
        CourierManager.getInstance().startActivity(
                context,
                new CourierRequest.Builder()
                        .host("login")
                        .path("forgetPwd")
                        .extras(args)
                        .build());
    }

    /**
     * 注销：告诉登录模块（它刷新登录凭证）
     */
    public static void logout() {
        LoginSdkInitializer.INSTANCE.logout();
    }

    /** Opens a web page in the app's browser. */
    public static void navigate(Context context, String url) {
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        // When no AppCourierClient module is registered, the URL is silently not opened.
        if (client != null) {
            client.openUrl(context, url, null);
        }
    }

    /**
     * bind phone
     */
    public static void startBindPhone(Context context, String openId) {
        Bundle args = new Bundle();
        // The openId argument is passed under the key "phone", alongside a fixed type of 2.
        args.putString("phone", openId);
        args.putInt("type", 2);
        CourierManager.getInstance().startActivity(
                context,
                new CourierRequest.Builder()
                        .host("login")
                        .path("bindPhone")
                        .extras(args)
                        .build());
    }
}
