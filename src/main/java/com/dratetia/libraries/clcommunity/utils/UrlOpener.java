/*
 * Opens a URL through the AppCourierClient module registered with CourierManager, passing an empty
 * third argument. If no such module is registered, nothing happens.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.content.Context;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class UrlOpener {
    public static void openUrl(Context context, String url) {
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient != null) {
            appCourierClient.openUrl(context, url, "");
        }
    }
}
