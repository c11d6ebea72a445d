package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.OpenUdidHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app tells its servers about the device it runs on.
 */
public final class DeviceInfoCollector {

    private DeviceInfoCollector() {
    }

    /**
     * The name of the Wi-Fi network the device is on, without the quotes Android puts around it;
     * null when it is on none or the name can't be read.
     */
    public static String getWifiSsid(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
                return null;
            }
            return ssid.replace("\"", "");
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The device facts a page asks the app to upload (brand, model, system and app version, device
     * id, channel, Wi-Fi name) as one JSON object; null if it can't be written.
     */
    public static String toDeviceInfoJson(Context context) {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("app_version", DeviceInfo.getVersionName(context))
                    .put("uuid", OpenUdidHelper.getInstance(context).getUuid().toString())
                    .put("channel", DeviceInfo.getDefaultChannel(context))
                    .put("wifi", getWifiSsid(context)).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
