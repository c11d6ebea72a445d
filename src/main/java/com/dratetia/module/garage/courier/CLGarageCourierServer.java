/*
 * Garage module courier callback whose lifecycle hooks do nothing and whose scheme handlers always
 * return false, so this module claims no incoming URI.
 */
package com.dratetia.module.garage.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.support.courier.callback.CourierCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CLGarageCourierServer implements CourierCallback {

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public void onApplication(String context) {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return false;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle extra) {
        // Both non-null checks run before declining, so a null context or uri throws instead of
        // returning false.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        return false;
    }
}
