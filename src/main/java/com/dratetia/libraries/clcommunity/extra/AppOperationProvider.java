/*
 * Handles clicks from operation views: a yunyingSDK event is logged with the click's
 * identification, then the route is opened through the app courier module.
 */
package com.dratetia.libraries.clcommunity.extra;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class AppOperationProvider implements ClickHandler {

    /**
     * Looked up once when the provider is built; if the module is absent, clicks are still logged
     * but nothing opens.
     */
    private final AppCourierClient appClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    public void handleClick(Context context, String route, String identification) {
        // Stops before logging, so a click with no context or an empty route leaves no event.
        if (context == null || TextUtils.isEmpty(route)) {
            return;
        }
        EventLogger.logEvent(context, "yunyingSDK", identification);
        if (appClient != null) {
            appClient.openUrl(context, route, null);
        }
    }
}
