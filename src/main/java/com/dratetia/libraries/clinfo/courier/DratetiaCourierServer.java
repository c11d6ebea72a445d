/*
 * Hooks this module into the courier lifecycle. At application start it copies the environment
 * into InfoManager's static fields: the channel code and the app context. Scheme requests go to
 * InfoUriRouter, and the two-argument form passes a null bundle.
 */
package com.dratetia.libraries.clinfo.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.libraries.clinfo.router.InfoUriRouter;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;

public class DratetiaCourierServer implements CourierCallback {
    @Override
    public void onApplication(String s) {
        // If the app module is not registered, the error is logged and InfoManager keeps its
        // previous channel and context.
        AppCourierClient appCourierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (appCourierClient == null) {
            AdLog.e("cannot get proxy of DrateTiaHeadLine, init clForum failed!");
            return;
        }
        CourierManager courierManager = CourierManager.getInstance();
        // Only Error is caught here; an exception from these calls still leaves the method.
        try {
            // 2: test, 1: pre-release, 0: release
            if (appCourierClient.isTestEvn()) {
                InfoManager.channel = 2;
            } else if(appCourierClient.isPrePublishEvn()) {
                InfoManager.channel = 1;
            } else {
                InfoManager.channel = 0;
            }
            // The static context is set only after the channel, and only if no Error was thrown
            // first.
            InfoManager.context = courierManager.getAppInfo().getAppContext();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppStart() {
        requestAdminType();
    }

    private void requestAdminType() {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri, Bundle bundle) {
        // Returns the router's answer as to whether it handled the uri.
        return InfoUriRouter.handleUri(context, uri, bundle);
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return InfoUriRouter.handleUri(context, uri, null);
    }
}
