/*
 * When the one-tap SDK's custom control is clicked, logs "704_superlogin" with the stored phone
 * number as its label and opens LoginActivity. A null context does nothing.
 */
package com.dratetia.libraries.login.helper;

import android.content.Context;

import com.dratetia.libraries.login.LoginActivity;
import com.dratetia.libraries.login.event.EventLogger;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

public final class SuperLoginListener implements CustomInterface {

    private String phoneNumber;

    public SuperLoginListener(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(Context context) {
        if (context != null) {
            EventLogger.logEvent(context, "704_superlogin", phoneNumber);
            LoginActivity.Launcher.start(context);
        }
    }
}
