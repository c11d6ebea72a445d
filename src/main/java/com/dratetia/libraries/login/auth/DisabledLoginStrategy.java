/*
 * A login strategy that does nothing. It reports itself unsupported and unavailable, and its
 * preload, login, token check and page setup return without invoking any callback.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.model.TokenResponse;

import retrofit2.Callback;

public class DisabledLoginStrategy implements LoginStrategy {
    @Override
    public void preload(Context context) {

    }

    /**
     * login is final, so subclasses such as FallbackLoginStrategy cannot add a login flow.
     */
    @Override
    public final void login(Context context, LoginCallback listener) {
    }

    @Override
    public void verifyToken(Context context, String token, Callback<TokenResponse> listener) {
    }

    @Override
    public void setupAuthPage(FragmentActivity context) {

    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLoginAvailable(Context context) {
        return false;
    }

    @Override
    public void resetState(Context context) {

    }
}
