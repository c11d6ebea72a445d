/*
 * Offers a URI to the info router first and falls back to the community router only when the first
 * returns false; the community router receives no extras.
 */
package com.dratetia.support.clchelun.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.libraries.clcommunity.router.UriRouter;
import com.dratetia.libraries.clinfo.router.InfoUriRouter;

public class SchemeRouter {

    public static boolean route(Context context, Uri uri, Bundle data) {
        return InfoUriRouter.handleUri(context, uri, data)
                || UriRouter.instance.handleUri(context, uri);
    }
}
