/*
 * Handles clicks from the operations views by logging an analytics event tagged with the click's
 * tag and opening the URI through the host app.
 */
package com.dratetia.support.clchelun.extra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.support.cloperationview.ClickHandler;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 实现运营方的view 的点击回调接口
 */
public class AppOperationProvider implements ClickHandler {

    /**
     * Looked up once when the provider is built; if the host module is missing then, every later
     * click is tracked but opens nothing.
     */
    final AppCourierClient appClient = CourierManager.getInstance().getModule(AppCourierClient.class);


    @Override
    public void handleClick(Context context, String uri, String tag) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        EventTracker.trackEvent(context, "yunyingSDK", tag);
        Intent intent = new Intent();
        if ((appClient == null)) {
            return;
        }
        appClient.openUrl(context, uri, null);

    }
}
