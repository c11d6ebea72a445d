/*
 * Routes scheme URIs for the gas station module: the form with a bundle hands context, URI and
 * bundle to the shared DeepLinkHandler and returns its answer, while the form without one declines
 * every URI.
 */
package com.dratetia.module.gasstation.courier;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.module.gasstation.utils.DeepLinkHandler;
import com.dratetia.support.courier.callback.CourierCallback;

public final class GasStationCourier implements CourierCallback {

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // The bundle skips the null check and goes to the handler unchanged.
        DeepLinkHandler instance = DeepLinkHandler.instance;
        return instance.handleDeepLink(context, uri, bundle);
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        // After the checks this always reports the URI as unhandled.
        return false;
    }

    @Override
    public void onApplication(String s) {
        // Only the null check runs; any non-null string is ignored.
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppExit() {
    }
}
