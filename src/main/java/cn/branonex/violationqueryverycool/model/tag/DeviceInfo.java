/*
 * Flat public-field snapshot of device, network, app and location details. Every value except the
 * app_list of AppInfo entries is held as a string.
 */
package cn.branonex.violationqueryverycool.model.tag;

import java.util.List;

public class DeviceInfo {

    public String os_version;
    public String platform_type;
    public String android_id;
    public String device_name;
    public String device_brand;
    public String device_type;
    public String package_name;
    public String app_name;
    public String app_version;
    /**
     * lat and lng are strings, so the coordinates are carried as text.
     */
    public String lat;
    public String lng;
    public String ip_address;

    public String connection_type;
    public String cells;
    public String mcc;
    public String mnc;
    public String mob_num;

    // device status
    public String wifi_bssid;
    public String wifi_ssid;
    public String wifi_state;
    public String provider_name;
    public String sim_status;

    public String open_udid;
    public String meid;
    public String imsi;
    public String http_proxy;
    public String vpn_proxy;

    public String electricity;
    /**
     * is_emulator and is_root are strings, not booleans.
     */
    public String is_emulator;
    public String is_root;

    /**
     * width, height and display_resolution are separate strings, and nothing here keeps them
     * consistent with each other.
     */
    public String width;
    public String height;
    public String display_resolution;

    public String model;

    public List<AppInfo> app_list;
}
