/*
 * Routes scheme requests to UriRouter as a CourierCallback. Only the three-argument handleScheme
 * does real work: it checks that context and uri are not null, then returns whatever the shared
 * UriRouter answers. The two-argument form always reports false. The lifecycle hooks do nothing
 * beyond checking their arguments.
 */
package com.dratetia.module.ownservice.courier;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.module.base.common.UriRouter;
import com.dratetia.support.courier.callback.CourierCallback;

/**
 * 解析并处理路由的Uri
 */
public final class OwnerServiceCourier implements CourierCallback {

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle bundle) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The bundle is not null-checked here and goes on as given; the boolean result tells the
        // caller whether the uri was handled.
        return UriRouter.INSTANCE.handleUri(context, uri, bundle);
    }

    @Override

    public boolean handleScheme(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Because this form returns false after its checks, a caller using it sees every uri as
        // unhandled.
        return false;
    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }

    @Override

    public void onApplication(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }
}
