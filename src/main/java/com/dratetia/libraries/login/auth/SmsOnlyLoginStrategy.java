/*
 * A login strategy that is unsupported and unavailable, with empty preload, login, verification
 * and page setup. QuickLoginFactory returns it when the SIM type is empty.
 */
package com.dratetia.libraries.login.auth;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.login.model.TokenResponse;

import retrofit2.Callback;

public class SmsOnlyLoginStrategy implements LoginStrategy {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void preload(Context context) {

    }

    @Override
    public boolean isLoginAvailable(Context context) {
        return false;
    }

    @Override
    public void login(Context context, LoginCallback listener) {

    }

    @Override
    public void verifyToken(Context context, String token, Callback<TokenResponse> listener) {

    }

    @Override
    public void setupAuthPage(FragmentActivity context) {

    }

    @Override
    public void resetState(Context context) {
        // Delegates to the shared helper in LoginStrategy, whose body is empty.
        LoginStrategy.Helpers.requireContext(this, context);
    }
}
