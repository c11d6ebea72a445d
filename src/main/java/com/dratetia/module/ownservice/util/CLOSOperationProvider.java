/*
 * Handles operation-view clicks by logging an analytics event with the icon id, then opening the
 * URL through the courier's app module.
 */
package com.dratetia.module.ownservice.util;

import android.content.Context;

import cn.branonex.analytics.Analytics;

import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public final class CLOSOperationProvider implements ClickHandler {
    private final String YUN_YING_SDK = "yunyingSDK";

    @Override
    public void handleClick(Context context, String url, String iconId) {
        Analytics.onEvent(context, YUN_YING_SDK, iconId);
        AppCourierClient module = CourierManager.getInstance().getModule(AppCourierClient.class);
        // With no module registered, the click is only logged.
        if (module != null) {
            module.openUrl(context, url, null);
        }
    }
}
