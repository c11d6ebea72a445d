/*
 * Gathers device, network, app and location values into string maps for advert requests.
 * getRequestParams builds a new map on every call from a size map computed once, plus values read
 * fresh each time. getDeviceParams keeps its own map, also computed once. Both cached maps live in
 * static fields guarded by the class lock, and both take a token from getMiToken, which answers
 * only on one maker's devices.
 */
package com.dratetia.support.clad.net;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.dratetia.support.clad.CladManager;
import com.dratetia.support.clad.util.AdStringUtils;
import com.dratetia.support.clutils.util.OpenUdidHelper;
import com.dratetia.support.clutils.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class DeviceInfo {

    private static  Map<String, String>  sizeParams;
    private static  Map<String, String>  deviceParams;

    private static Context getContext() {
        return CladManager.getInstance().getContext();
    }

    /**
     * Delegates to the shared utility class of the same name, using the context from CladManager.
     */
    public static String getUserAgent() {
        return com.dratetia.support.clutils.util.DeviceInfo.getUserAgent(getContext());
    }

    public static Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // putAll copies the cached entries, so later puts on params leave the cache untouched.
        params.putAll(buildSizeParams(getContext()));
        // 网络类型
        String netType = NetworkUtils.getNetworkType(getContext());
        // The network type becomes a code: WiFi 1, 2G 2, 3G 3, 4G 4, anything else 0.
        if ("WiFi".equals(netType)) {
            params.put("nt", "1");
        } else if ("2G".equals(netType)) {
            params.put("nt", "2");
        } else if ("3G".equals(netType)) {
            params.put("nt", "3");
        } else if ("4G".equals(netType)) {
            params.put("nt", "4");
        } else {
            params.put("nt", "0");
        }

        // mac 地址
        String macAddress = com.dratetia.support.clutils.util.DeviceInfo.getImei(getContext());
        // The value from getImei is sent under the key mac, and only when it is non-empty.
        if (!TextUtils.isEmpty(macAddress)) {
            params.put("mac", macAddress);
        }

        // 告诉服务端 deepLink 是否可用
        params.put("isSupportDeeplink", "1");

        try {
            // The brand is URL-encoded as UTF-8; if encoding throws, brand is left out of the map.
            String encode = URLEncoder.encode(Build.BRAND, "UTF-8");
            params.put("brand", encode);
        } catch (Exception e) {
            // Ignore the error
        }

        // 位置数据
        CladManager.AdCallback cb = CladManager.getInstance().getCallback();
        // Location values come only from the app's callback; city code, lat and lng are each added
        // only when non-empty.
        if (null != cb) {
            String cityCode;
            if (CladManager.getInstance().getCallback() != null) {
                cityCode = CladManager.getInstance().getCallback().getCityCode();
            } else {
                cityCode = null;
            }
            if (!TextUtils.isEmpty(cityCode)) {
                params.put("gd_citycode", cityCode);
            }
            String lat = cb.getLat();
            if (!TextUtils.isEmpty(lat)) {
                params.put("lat", lat);
            }
            String lng = cb.getLng();
            if (!TextUtils.isEmpty(lng)) {
                params.put("lng", lng);
            }
        }

        return params;
    }


    private synchronized static Map<String, String> buildSizeParams(Context context) {
        // Filled only once: if context is null on the first call, the cached map stays empty for
        // the rest of the process.
        if (sizeParams == null) {
            sizeParams = new HashMap<String, String>();
            if (context != null) {
                Pair<Integer, Integer> pair = com.dratetia.support.clutils.util.DeviceInfo.getScreenSizePair(context);
                sizeParams.put("width", String.valueOf(pair.first));
                sizeParams.put("height", String.valueOf(pair.second));
                sizeParams.put("bundle", context.getPackageName());
                String[] get = NetworkUtils.getOperatorInfo(context);
                // A null operator name is sent as an empty string.
                sizeParams.put("ct", get[0] == null ? "" : get[0]);
                sizeParams.put("imsi", com.dratetia.support.clutils.util.DeviceInfo.getImei(context));
                sizeParams.put("density",
                        String.valueOf(context.getResources().getDisplayMetrics().densityDpi));
                // Any failure reading ANDROID_ID leaves adid out.
                try {
                    String android_id = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    sizeParams.put("adid", android_id);
                } catch (Exception e) {
                    // nothing todo
                }
                String MiToken = getMiToken(context);
                if (!TextUtils.isEmpty(MiToken)) {
                    sizeParams.put("miToken", MiToken);
                }
            }
        }
        return sizeParams;
    }

    public synchronized static Map<String, String> getDeviceParams(Context context) {
        // Assigned before it is filled, and returned as the shared map itself rather than a copy,
        // so changes a caller makes reach later calls.
        if (deviceParams == null) {
            Map<String, String> device = new HashMap<>();
            deviceParams = device;
            if (context != null) {
                device.put("cUDID", com.dratetia.support.clutils.util.DeviceInfo.getImei(context));
                device.put("appVersion", com.dratetia.support.clutils.util.DeviceInfo.getVersionName(context));
                device.put("appChannel", com.dratetia.support.clutils.util.DeviceInfo.getChannel(context));
                device.put("openUDID", OpenUdidHelper.get(context).getUuid().toString());
                device.put("systemVersion", AdStringUtils.sanitize(Build.VERSION.RELEASE));
                device.put("model", AdStringUtils.sanitize(Build.MODEL));
                String MiToken = getMiToken(context);
                if (!TextUtils.isEmpty(MiToken)) {
                    device.put("miToken", MiToken);
                }
            }
        }
        return deviceParams;
    }

    // 小米设备从系统 AnalyticsProvider 读取 device token
    private static String getMiToken(Context context) {
        // Checks the manufacturer string first; on other devices, or on any exception, null is
        // returned.
        if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
            try {
                ContentProviderClient contentProviderClient = context.getContentResolver()
                        .acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"));
                if (contentProviderClient != null) {
                    try {
                        // Asks the provider for a validation token and reads the JSON string from
                        // the response bundle; optString gives null when token is absent.
                        Bundle response = contentProviderClient.call("getDeviceValidationToken", "", new Bundle());
                        if (response != null) {
                            String device_token_json = response.getString("device_token_json");
                            if (!TextUtils.isEmpty(device_token_json)) {
                                JSONObject jsonObject = new JSONObject(device_token_json);
                                return jsonObject.optString("token", null);
                            }
                        }
                    } finally {
                        // Released in finally so the client is freed even when the call or the
                        // JSON parsing throws.
                        contentProviderClient.release();
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }
        return null;
    }
}
