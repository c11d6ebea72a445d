/*
 * Writes a token string and its expiry value to the private preferences file "dratetia_userinfo"
 * through the single shared INSTANCE, which the private constructor makes the only one.
 */
package com.dratetia.libraries.login.util.prefs;

import android.content.Context;

public final class TokenStore {

    public static final TokenStore INSTANCE = new TokenStore();

    private TokenStore() {
        // no-op
    }

    /**
     * 保存 Token
     *
     * @param context   Context
     * @param rfToken   token
     * @param expiresIn 过期时间
     */
    public void saveToken(Context context, String rfToken, long expiresIn) {
        // Both keys go through one editor and one apply(), so they are committed together.
        context.getSharedPreferences("dratetia_userinfo", Context.MODE_PRIVATE)
                .edit()
                .putString("rf_token", rfToken)
                .putLong("token_expire", expiresIn)
                .apply();
    }

}
