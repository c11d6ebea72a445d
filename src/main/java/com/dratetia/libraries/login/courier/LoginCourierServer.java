/*
 * Lifecycle callback for the login module in which only app start does work, handing the
 * application context from CourierManager to SimUtils.
 */
package com.dratetia.libraries.login.courier;

import android.content.Context;
import android.net.Uri;

import com.dratetia.libraries.login.util.SimUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;

/**
 * 快递服务端
 */

public final class LoginCourierServer implements CourierCallback {
    @Override
    public void onApplication(String s) {

    }

    @Override
    public void onAppStart() {
        Context context = CourierManager.getInstance().getAppInfo().getAppContext();
        SimUtils.INSTANCE.onAppStart(context);
    }

    @Override
    public boolean handleScheme(
            Context context,
            Uri uri
                               ) {
        // Returning false means this module handles no URI.
        return false;
    }

    @Override
    public void onAppExit() {

    }
}
