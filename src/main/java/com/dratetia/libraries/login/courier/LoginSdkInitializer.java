/*
 * Singleton that prepares login at startup and sends the logout request. init first clears the
 * stored pre-phone flag, then initialises SimUtils, and only afterwards checks whether SIM login
 * is available. When it is available and no usable rc id is stored, the strategy returned by
 * getStrategy(false) preloads.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.login.api.PassportApi;
import com.dratetia.libraries.login.auth.QuickLoginFactory;
import com.dratetia.libraries.login.util.SimUtils;
import com.dratetia.libraries.login.util.prefs.LoginPreferences;
import com.dratetia.support.http.ApiClient;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.support.http.callback.ApiCallback;

public final class LoginSdkInitializer {

    public static final LoginSdkInitializer INSTANCE = new LoginSdkInitializer();

    private LoginSdkInitializer() {
    }

    /**
     * 注销
     */
    public final void logout() {
        // The callback ignores the result and any failure.
        ApiClient.createService(PassportApi.class)
                .refreshAuthCookie()
                .enqueue(new ApiCallback<>());

    }

    /**
     * 初始化sdk
     *
     * @param context 应用上下文
     */
    public final void init(Context context) {
        // Reset to false here; PreLoginTokenListener sets it true only after a successful
        // prefetch.
        LoginPreferences.setPrePhone(context, false);
        SimUtils.INSTANCE.init(context);

        boolean hasCMCCAccountRcId = SimUtils.INSTANCE.isAvailable();

        // 仅在可用且没有有效 id 时初始化
        if (hasCMCCAccountRcId && !hasValidDeviceId(context)) {
            QuickLoginFactory.Companion.getInstance().getStrategy(false).preload(context);
        }
    }

    private final boolean hasValidDeviceId(Context context) {
        if (context == null) {
            return false;
        }
        String rcId = AccountManager.getRcId(context);
        // An empty id or the value "-1" counts as invalid; for example "-1" gives false, so
        // preload runs when SIM login is available.
        return (!TextUtils.isEmpty(rcId) && !"-1".equals(rcId));
    }

}
