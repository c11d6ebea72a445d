/*
 * Turns the result of a token request into one LoginCallback call, or none. A success code with a
 * non-empty token closes the auth page and passes the token on. A switch code asks for another
 * login method. Every other code closes the page, clears the stored pre-phone flag and reports an
 * error message. Each result code that arrives is logged before any of this.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.util.prefs.LoginPreferences;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

final class AuthTokenCallback implements TokenListener {
    final Context context;
    final LoginCallback callback;

    @Override
    public final void onGetTokenComplete(int code, JSONObject json) {
        // Without a result code the method returns before any LoginCallback method is called.
        if (!json.has("resultCode")) {
            return;
        }
        int resultCode = json.optInt("resultCode");
        EventLogger.logEvent(context, "704_superlogin_tokencode", String.valueOf(resultCode));
        switch (resultCode) {
            case 103000:
                if (json.has("token")) {
                    String token = json.optString("token");
                    // Under 103000, a missing or empty token also ends with no callback, and the
                    // auth page stays open.
                    if (!TextUtils.isEmpty(token)) {
                        AuthnHelper.getInstance(context).quitAuthActivity();
                        EventLogger.logEvent(context, "704_superlogin", "显式登录成功");
                        callback.onSuccess(token);
                    }
                }
                break;
            case 200020:
                callback.onSwitchToOtherLogin("");
                break;
            default:
                // 200060 表示用户选择了其他号码，此时不带错误信息
                String errorMessage = "";
                AuthnHelper.getInstance(context).quitAuthActivity();
                // For any other code the message is taken from resultDesc, falling back to a fixed
                // network-error text when that key is absent.
                if (resultCode != 200060) {
                    if (json.has("resultDesc")) {
                        errorMessage = json.optString("resultDesc");
                    } else {
                        errorMessage = "网络错误";
                    }
                }
                // Clearing the flag makes CmccLoginProvider.isLoginAvailable return false until
                // the flag is set again.
                LoginPreferences.setPrePhone(context, false);
                callback.onError(errorMessage);
                if (resultCode == 200060) {
                    EventLogger.logEvent(context, "704_superlogin", "显示登录_其他号码");
                }
                break;
        }
    }

    AuthTokenCallback(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
