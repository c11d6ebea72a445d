/*
 * Connects this module to the courier callback interface. The app start and exit hooks do nothing.
 * A scheme link is handed to UriRouter only through the overload that also carries a Bundle; the
 * two-argument overload declines every link.
 */
package cn.branonex.clbussinesscommon.courier;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.branonex.clbussinesscommon.core.UriRouter;

import com.dratetia.support.courier.callback.CourierCallback;

public final class CLBusinessCommonCourier implements CourierCallback {

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Always false after the null checks, so links that arrive without a Bundle never reach
        // UriRouter.
        return false;
    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle bundle) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // The bundle is not null-checked, unlike context and uri, and the router's boolean becomes
        // this method's answer.
        return UriRouter.INSTANCE.route(context, uri, bundle);
    }

    @Override
    public void onApplication(String s) {
        // The argument is only null-checked; a null s throws, and nothing else happens.
        Intrinsics.checkNotNullParameter(s, "s");
    }
}
