package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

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
}
