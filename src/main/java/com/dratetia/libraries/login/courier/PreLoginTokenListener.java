/*
 * Handles the token prefetch result: a resultCode of 103000 stores the pre-phone flag as true and
 * logs success, while any other code stores false and logs failure.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;

import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.util.prefs.LoginPreferences;
import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

public class PreLoginTokenListener implements TokenListener {

    private Context context;

    public PreLoginTokenListener(Context context) {
        this.context = context;
    }

    @Override
    public void onGetTokenComplete(int i, JSONObject jsonObject) {
        // A null result logs nothing and leaves the stored flag unchanged.
        if (jsonObject != null) {
            try {
                if (jsonObject.has("resultCode")) {
                    int code = jsonObject.optInt("resultCode");
                    LoginPreferences.setPrePhone(context, code == 103000);
                    EventLogger.logEvent(context, "704_superlogin", code == 103000 ? "预取成功" : "预取失败");
                    // 预取请求统计
                    EventLogger.logEvent(context, "704_superlogin_precode", String.valueOf(code));
                } else {
                    // A missing resultCode logs failure but leaves the stored flag as it was; the
                    // catch below does the same when a step throws.
                    EventLogger.logEvent(context, "704_superlogin", "预取失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.logEvent(context, "704_superlogin", "预取失败");
            }
        }
    }
}
