/*
 * Handles a click on an operation-view icon by logging an analytics event tagged with the icon id,
 * then opening the clicked URL through the shared courier client from CourierGateway.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import cn.branonex.analytics.Analytics;
import com.dratetia.support.cloperationview.ClickHandler;

import org.jetbrains.annotations.NotNull;

public final class CLGSOperationProvider implements ClickHandler {
    @Override
    public void handleClick(@NotNull Context context, @NotNull String url, @NotNull String iconId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(iconId, "iconId");
        // The event is logged before navigation, so it is recorded even if opening the URL throws.
        Analytics.trackEvent(context, "yunyingSDK", iconId);
        CourierGateway.instance.getClient().openUrl(context, url, null);
    }
}
