/*
 * Implements the login strategy with the carrier one-tap authentication helper. preload requests
 * the phone info ahead of time, login opens the auth flow whose result AuthTokenCallback handles,
 * and setupAuthPage installs the theme for that page. Availability follows the stored pre-phone
 * flag, which AuthTokenCallback clears after a failed attempt. verifyToken then checks the
 * obtained token with the server. Subclasses change only the custom interface placed on the auth
 * page.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.R;
import com.dratetia.libraries.login.event.EventLogger;
import com.dratetia.libraries.login.api.PassportApi;
import com.dratetia.libraries.login.courier.PreLoginTokenListener;
import com.dratetia.libraries.login.model.TokenResponse;
import com.dratetia.libraries.login.helper.SuperLoginListener;
import com.dratetia.libraries.login.util.prefs.LoginPreferences;
import com.dratetia.libraries.login.util.SimUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.http.ApiClient;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

import retrofit2.Callback;

/**
 * 中国移动认证登录
 */
public class CmccLoginProvider implements LoginStrategy {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void preload(Context context) {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context.getApplicationContext());
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        // The helper's debug mode is on only when the courier module reports a test or pre-publish
        // environment.
        AuthnHelper.setDebugMode(courierClient.isTestEvn() || courierClient.isPrePublishEvn());
        EventLogger.logEvent(context, "704_superlogin", "预取");
        // Sets the helper's timeout to 8000 before the pre-fetch, which reads the app id and key
        // through DeviceInfo.getMetaData under umc_appid and umc_key.
        mAuthnHelper.setOverTime(8000L);
        mAuthnHelper.getPhoneInfo(
                DeviceInfo.getMetaData(context, "umc_appid", "YOUR_UMC_APP_ID"),
                DeviceInfo.getMetaData(context, "umc_key", "YOUR_UMC_APP_KEY"),
                new PreLoginTokenListener(context.getApplicationContext()));
    }

    @Override
    public boolean isLoginAvailable(Context context) {
        // True only while the pre-phone flag is set; AuthTokenCallback sets it to false on any
        // error result.
        return LoginPreferences.isPrePhone(context);
    }

    @Override
    public void login(Context context, final LoginCallback listener) {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context.getApplicationContext());
        // Passing the application context means the AuthTokenCallback built from it keeps no
        // reference to the calling activity.
        requestLoginAuth(mAuthnHelper, context.getApplicationContext(), listener);
    }

    private void requestLoginAuth(AuthnHelper mAuthnHelper, final Context context, LoginCallback listener) {
        // Uses the same app id and key lookup as preload; the result arrives in AuthTokenCallback,
        // which forwards it to listener.
        mAuthnHelper.loginAuth(
                DeviceInfo.getMetaData(context, "umc_appid", "YOUR_UMC_APP_ID"),
                DeviceInfo.getMetaData(context, "umc_key", "YOUR_UMC_APP_KEY"),
                new AuthTokenCallback(context, listener));
    }

    @Override
    public void setupAuthPage(FragmentActivity context) {
        EventLogger.logEvent(context, "704_superlogin", "显式登录");
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(context.getApplicationContext());
        Button quickBtn = new Button(context);
        quickBtn.setText("验证码登录");
        quickBtn.setTextColor(context.getResources().getColor(R.color.cllg_quick_color));
        quickBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        quickBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.rightMargin = DensityUtils.dpToPx(10.0F);
        quickBtn.setLayoutParams(params);
        // SimUtils builds the page theme around the custom interface from createCustomInterface,
        // the hook that OtherNumberLoginProvider overrides.
        mAuthnHelper.setAuthThemeConfig(SimUtils.buildAuthThemeConfig(context, createCustomInterface(context)));
    }

    /**
     * Returns a SuperLoginListener tagged with the verification-code login event label.
     */
    protected CustomInterface createCustomInterface(FragmentActivity context) {
        return new SuperLoginListener("显示登录_验证码登录");
    }

    /**
     * 验证token
     *
     * @param context  context
     * @param token    token
     * @param listener 回调
     */
    @Override
    public void verifyToken(Context context, String token, Callback<TokenResponse> listener) {
        // Posts the token to the passport loginWithMobile endpoint asynchronously; listener
        // receives Retrofit's response or failure.
        ApiClient.createService(PassportApi.class)
                .loginWithMobile(token)
                .enqueue(listener);
    }

    @Override
    public void resetState(Context context) {

    }
}
