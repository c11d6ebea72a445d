package cn.branonex.clbussinesscommon.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Business common's scheme router. Its one page (the navigation map) opens by its courier route
 * "NavigationMap"; no scheme names a page of this module, so every uri is left to other modules.
 */
public final class UriRouter {

    public static final UriRouter INSTANCE = new UriRouter();

    private UriRouter() {
    }

    public boolean route(Context context, Uri uri, Bundle bundle) {
        return false;
    }
}
