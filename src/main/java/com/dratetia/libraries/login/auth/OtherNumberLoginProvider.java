/*
 * Same carrier login as CmccLoginProvider, except that the auth page gets a OneKeyLoginAction
 * built from the activity's intent extras. QuickLoginFactory returns it for restricted SIMs of
 * type "1".
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.helper.OneKeyLoginAction;
import com.dratetia.libraries.login.util.prefs.LoginPreferences;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

/**
 * 中国移动认证登录，授权页使用“其他号码”入口
 */
public final class OtherNumberLoginProvider extends CmccLoginProvider {

    @Override
    public boolean isLoginAvailable(Context context) {
        return LoginPreferences.isPrePhone(context);
    }

    @Override
    protected CustomInterface createCustomInterface(FragmentActivity context) {
        Intent intent = context.getIntent();
        // A null intent gives a null bundle instead of throwing.
        final Bundle bundle = intent != null ? intent.getExtras() : null;
        return new OneKeyLoginAction(bundle, "显示登录_其他号码", context);
    }
}
