/*
 * Keeps the last JPush registration ID in the private "aurora_push" preferences under the key
 * "token"; getToken returns "" when nothing has been saved.
 */
package com.dratetia.support.push.base;

import android.content.Context;

class TokenStore {

    static void saveToken(Context context, String 序列Id) {
        context.getSharedPreferences("aurora_push", Context.MODE_PRIVATE)
                .edit()
                .putString("token", 序列Id)
                .apply();
    }

    static String getToken(Context context) {
        return context.getSharedPreferences("aurora_push", Context.MODE_PRIVATE)
                .getString("token", "");
    }
}
