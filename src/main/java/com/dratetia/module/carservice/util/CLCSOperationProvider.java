/*
 * Handles a click on an operation link by logging an analytics event named yunyingSDK with the
 * click position, then opening the link through the courier's app client module.
 */
package com.dratetia.module.carservice.util;

import cn.branonex.analytics.Analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CLCSOperationProvider implements ClickHandler {

    @Override
    public void handleClick(Context context, String link, String position) {
        // Without a context or a link, nothing is logged and nothing is opened.
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Analytics.logEvent(context, "yunyingSDK", position);
        CourierManager.getInstance().getModule(AppCourierClient.class).openUrl(context, link, null);
    }
}
