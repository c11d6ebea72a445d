/*
 * Handles clicks from the operation view: it opens the clicked URL through CourierHelper, then
 * records a "yunyingSDK" event labelled with the clicked id.
 */
package com.dratetia.module.usedcartrader.utils;

import android.content.Context;

import com.dratetia.support.cloperationview.ClickHandler;

public final class CluctOperationProvider implements ClickHandler {
    @Override
    public void handleClick(Context context, String url, String id) {
        CourierHelper.INSTANCE.openUrl(context, url);
        EventTracker.trackEvent(context, "yunyingSDK", id);
    }
}
