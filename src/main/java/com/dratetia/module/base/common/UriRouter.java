package com.dratetia.module.base.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * The owner-service module's scheme router (written from its one caller, OwnerServiceCourier). No
 * scheme names a page of the module (its home opens by the courier route "home"), so every uri is
 * left to other modules.
 */
public final class UriRouter {

    public static final UriRouter INSTANCE = new UriRouter();

    private UriRouter() {
    }

    public boolean handleUri(Context context, Uri uri, Bundle bundle) {
        return false;
    }
}
