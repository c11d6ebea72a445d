/*
 * OkHttp interceptor that adds shared parameters to each request before it proceeds, then checks a
 * session header on the response. The access token, city codes and address codes are read once per
 * call. Each non-empty one is appended to the URL query and, for POST form bodies, also to the
 * form fields. When the response carries a cookie status of "1", stored user info is cleared and
 * an expiry tip is posted to the main thread.
 */
package cn.branonex.violationqueryverycool.network.interceptor;

import android.content.Context;
import android.text.TextUtils;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.DeviceInfoCollector;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.groundhog.MainThreadExecutor;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共参数添加
 */
public class CommonParamInterceptor implements Interceptor {
    /**
     * Runs the expiry tip on the main thread, since intercept runs on whichever thread is
     * executing the call.
     */
    private MainThreadExecutor executor = new MainThreadExecutor();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = CustomApplication.getAppContext();
        Request originalRequest = chain.request();
        HttpUrl oldUrl = originalRequest.url();
        String host = oldUrl.host();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        // The User-Agent is replaced with the device value only when the request already carries
        // one; a request without one gets none from here.
        if (originalRequest.header("User-Agent") != null) {
            requestBuilder.header("User-Agent", DeviceInfo.getUserAgent(context));
        }

        String accessToken = AccountManager.getAcToken(context);

        String cityCode = LocalCityHelper.getCityCode(context);
        String addressCode = LocalCityHelper.getString(context,
                "pre_location_adcode", null);
        String pCityCode = LocalCityHelper.getPlatformCityCode(context);
        String pAddressCode = LocalCityHelper.getPlatformAdCode(context);

        HttpUrl.Builder builder = originalRequest.url().newBuilder();
        // When environment is 2 the token is never sent, in the query or in the form.
        if (CustomApplication.environment != 2 && !TextUtils.isEmpty(accessToken)) {
            builder.addEncodedQueryParameter("ac_token", accessToken);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            builder.addEncodedQueryParameter("_cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(addressCode)) {
            builder.addEncodedQueryParameter("_addressCode", addressCode);
        }
        if (!TextUtils.isEmpty(pCityCode)) {
            builder.addEncodedQueryParameter("_pCityCode", pCityCode);
        }
        if (!TextUtils.isEmpty(pAddressCode)) {
            builder.addEncodedQueryParameter("_pAddressCode", pAddressCode);
        }

        // Only the three price hosts get the wifi_device_id parameter, taken from
        // DeviceInfoCollector.getWifiSsid and skipped when empty.
        if (TextUtils.equals(host, "price.service.example")
                || TextUtils.equals(host, "price-pre.service.example")
                || TextUtils.equals(host, "price-test.service.example")) {
            String wifiDeviceId = DeviceInfoCollector.getWifiSsid(context);
            if (!TextUtils.isEmpty(wifiDeviceId)) {
                builder.addEncodedQueryParameter("wifi_device_id", wifiDeviceId);
            }
        }

        if ("POST".equals(originalRequest.method())) {
            RequestBody body = originalRequest.body();
            // Only FormBody posts are rebuilt. Their original fields are copied in order, then the
            // same non-empty parameters are appended, so these values appear in both the URL and
            // the body. Other POST bodies pass through unchanged.
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                }
                if (CustomApplication.environment != 2 && !TextUtils.isEmpty(accessToken)) {
                    formBuilder.add("ac_token", accessToken);
                }
                if (!TextUtils.isEmpty(cityCode)) {
                    formBuilder.add("_cityCode", cityCode);
                }
                if (!TextUtils.isEmpty(addressCode)) {
                    formBuilder.add("_addressCode", addressCode);
                }
                if (!TextUtils.isEmpty(pCityCode)) {
                    formBuilder.add("_pCityCode", pCityCode);
                }
                if (!TextUtils.isEmpty(pAddressCode)) {
                    formBuilder.add("_pAddressCode", pAddressCode);
                }
                requestBuilder.post(formBuilder.build());
            }
        }
        HttpUrl newUrl = builder.build();
        requestBuilder.url(newUrl);

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);

        String cookieStatus = response.header("dratetia-cookie-status");
        // The logout path is excluded so that a logout response carrying the status does not
        // trigger the expiry tip. The stored user info is cleared before the tip is queued.
        if (TextUtils.equals(cookieStatus, "1") && !newUrl.encodedPath().contains("api_v2/logout")) {
            UserInfoPrefs.clear(context);
            executor.execute(() -> showSessionExpiredTip());
        }
        return response;
    }

    private static void showSessionExpiredTip() {
        Tips.show(CustomApplication.getInstance(), "用户信息已过期，请重新登录");
    }
}
