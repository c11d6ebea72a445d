/*
 * Connects the inspection module to the courier's callback lifecycle. The app lifecycle events do
 * nothing, and only the three-argument scheme handler routes the URI and its extras to
 * DeepLinkHandler.
 */
package com.dratetia.module.inspection.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.module.inspection.cache.DeepLinkHandler;
import com.dratetia.support.courier.callback.CourierCallback;

public final class InspectionCourier implements CourierCallback {
    @Override
    public void onApplication(String packageName) {

    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle extra) {
        return DeepLinkHandler.instance.handleUri(context, uri, extra);
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // The two-argument form reports every scheme as unhandled, whatever the uri is.
        return false;
    }
}
