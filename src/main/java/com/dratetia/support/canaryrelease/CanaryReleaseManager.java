/*
 * Singleton entry point for test-release updates. checkForUpdate sends an asynchronous request and
 * reports the result to a listener through UpdateCheckCallback. createDialog builds the dialog
 * with its download action attached, and the caller then shows it with showIn.
 */
package com.dratetia.support.canaryrelease;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.canaryrelease.api.GrayReleaseApi;
import com.dratetia.support.canaryrelease.model.CanaryReleaseInfo;

public final class CanaryReleaseManager {
    public static final CanaryReleaseManager INSTANCE = new CanaryReleaseManager();

    public final void checkForUpdate(Context context, CanaryReleaseListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // A service is created on every call, and the request carries the device SDK level and
        // this app's package name.
        GrayReleaseApi api = ApiClient.createService(GrayReleaseApi.class);
        int sdkVersion = Build.VERSION.SDK_INT;
        String packageName = context.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
        // enqueue returns at once; the listener is called later from the Retrofit callback.
        api.getGrayRelease(sdkVersion, packageName).enqueue(new UpdateCheckCallback(listener));
    }

    public final CLCanaryReleasedDialog createDialog(CanaryReleaseInfo info, Function1<? super CanaryReleaseInfo, Unit> startDownloadBlock, int contentViewId) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        Intrinsics.checkParameterIsNotNull(startDownloadBlock, "startDownloadBlock");
        // The same contentViewId rule applies here: passing 0 gives the default dialog layout.
        CLCanaryReleasedDialog dialog = CLCanaryReleasedDialog.factory.create(contentViewId, info);
        dialog.setStartDownloadAction(startDownloadBlock);
        return dialog;
    }

    private CanaryReleaseManager() {
    }
}
