/*
 * Connects the car-service module to the host app's courier framework. When the application
 * starts, it picks a backend environment from the host's courier client. It forwards deep-link
 * URIs to a router and opens the car-wash order detail and region selection screens. On logout it
 * clears the stored unpaid orders and the remote inspection payment cache, using the application
 * context from the courier manager. The app start and exit callbacks do nothing.
 */
package com.dratetia.module.carservice.courier;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dratetia.module.carservice.environment.CarServiceEnvironment;
import com.dratetia.module.carservice.prefs.RemoteInspectionPaymentPrefs;
import com.dratetia.module.carservice.prefs.UnpayedOrderPrefs;
import com.dratetia.module.carservice.ui.activity.carwash.CarWashOrderDetailActivity;
import com.dratetia.module.carservice.ui.activity.yearly_inspection.SelectRegionActivity;
import com.dratetia.module.carservice.util.DeepLinkRouter;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.CourierManager;

public class CarServiceCourierServer implements CourierCallback {

    @Override
    public void onApplication(String application) {
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        // With no client registered, the environment keeps whatever value it already had.
        if (courierClient == null) {
            return;
        }
        // Test is checked first, so it wins if both flags are true: test maps to 2, pre-publish to
        // 1, and anything else to 0.
        if (courierClient.isTestEvn()) {
            CarServiceEnvironment.setEnvironment(2);
        } else if (courierClient.isPrePublishEvn()) {
            CarServiceEnvironment.setEnvironment(1);
        } else {
            CarServiceEnvironment.setEnvironment(0);
        }
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return DeepLinkRouter.handleUri(context, uri);
    }

    public void enterCarWashOrderDetailActivity(Context context, String orderId) {
        CarWashOrderDetailActivity.start(context, orderId);
    }

    /**
     * Takes Object so callers can pass either an Activity or a Fragment; any other type, including
     * null, does nothing and opens no screen.
     */
    public void enterSelectedRegionActivityForResult(Object activity, int requestCode) {
        if (activity instanceof Activity) {
            SelectRegionActivity.start((Activity) activity, 0, 1, requestCode);
        } else if (activity instanceof Fragment) {
            SelectRegionActivity.start((Fragment) activity, 0, 1, requestCode);
        }
    }

    public void loginOut() {
        UnpayedOrderPrefs.clearOrders(CourierManager.getInstance().getAppInfo().getAppContext());
        RemoteInspectionPaymentPrefs.clearCache(CourierManager.getInstance().getAppInfo().getAppContext());
    }
}
