package com.dratetia.support.clutils.util;

import android.os.Build;

/** The device's maker, for vendor-specific workarounds. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Build.BRAND equals brand, ignoring case. */
    public static boolean isBrand(String brand) {
        return brand != null && brand.equalsIgnoreCase(Build.BRAND);
    }

    /** Build.MANUFACTURER equals manufacturer, ignoring case. */
    public static boolean isManufacturer(String manufacturer) {
        return manufacturer != null && manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
