/*
 * Posted to the UI thread by ActivityLoginCallback to show the error code it received as a tip. A
 * null or empty message shows nothing.
 */
package com.dratetia.libraries.login;

import android.text.TextUtils;

import com.dratetia.libraries.clui.tips.Tips;

final class ToastRunnable implements Runnable {
    final LoginEmptyActivity activity;
    final String message;

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(message)) {
            Tips.show(activity, message);
        }
    }

    ToastRunnable(LoginEmptyActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }
}
