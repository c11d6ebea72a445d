/*
 * Implements the courier callback so the host app can pass setup data in and forward URIs.
 * onApplication stores the given string as deviceId, then fetches the AppCourierClient module from
 * the CourierManager singleton. From that module and the app info it copies the environment level,
 * city info, area code, channel and access token into static AppConfig fields. handleScheme hands
 * URIs to OilCardUriHandler, and the start and exit hooks do nothing.
 */
package cn.branonex.oilcardrecharg.courier;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.branonex.oilcardrecharg.storage.AppConfig;
import cn.branonex.oilcardrecharg.ui.OilCardUriHandler;
import cn.branonex.oilcardrecharg.utils.CityMapper;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.CourierManager;

public class OilCardCourierServer implements CourierCallback {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onApplication(String s) {
        // deviceId is assigned before the module lookup, so it is set even when the lookup fails
        // and the method returns early.
        AppConfig.deviceId = s;
        AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
        // On this early return no other AppConfig field is touched, so each keeps whatever value
        // it already had.
        if (courierClient == null) {
            AdLog.e("cannot get proxy of QueryViolations, init Baojia failed!");
            return;
        }
        CourierManager courierManager = CourierManager.getInstance();
        // 2 = test, 1 = pre-publish, 0 = production
        if (courierClient.isTestEvn()) {
            // The test check runs first, so if both environment flags report true, versionCode
            // becomes 2.
            AppConfig.versionCode = 2;
        } else if (courierClient.isPrePublishEvn()) {
            AppConfig.versionCode = 1;
        } else {
            AppConfig.versionCode = 0;
        }

        String city = courierClient.getCity();
        // sdkHelper is replaced in both branches; a null city still triggers a load, with an empty
        // string as the city.
        if (city != null) {
            AppConfig.sdkHelper = CityMapper.loadCityInfo(courierManager.getAppInfo().getAppContext(), city);
        } else {
            AppConfig.sdkHelper = CityMapper.loadCityInfo(courierManager.getAppInfo().getAppContext(), "");
            AdLog.w("cannot get city from main project! set it as default 上海.");
        }

        String cityCode = courierClient.getCityCode();
        // On null, areaCode is not assigned at all; the else branch only logs a warning.
        if (cityCode != null) {
            AppConfig.areaCode = cityCode;
        } else {
            AdLog.w("cannot get cityCode from main project! set it as default \"021\"");
        }

        // The device token is what gets stored as channelName; a null token leaves channelName
        // unchanged.
        String channel = courierClient.getDeviceToken();
        if (channel != null) {
            AppConfig.channelName = channel;
        } else {
            AdLog.w("cannot get deviceToken from main project! set it as default null");
        }

        // The access token comes from the manager's app info rather than the client module, and is
        // assigned even when it is null.
        AppConfig.accessToken = courierManager.getAppInfo().getAccessToken();
    }

    @Override
    public boolean handleScheme(final Context context, final Uri uri) {
        // The boolean from the URI handler is returned unchanged to the caller.
        return OilCardUriHandler.handleUri(context, uri);
    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppExit() {

    }
}
