/* Stand-in for the China Mobile one-tap sign-in SDK (com.cmic.sso), which no registry serves: a
 * sign-in service, kept plain. It has no carrier behind it, so every number pre-fetch and every
 * sign-in answers a failure (resultCode 200000 with its resultDesc) and the app falls back to the
 * phone-number and code sign-in. */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthnHelper {

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public void setOverTime(long timeoutMillis) {
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void quitAuthActivity() {
    }

    private static void fail(final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", 200000);
            result.put("resultDesc", "一键登录不可用");
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(200000, result);
            }
        });
    }
}
