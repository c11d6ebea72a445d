package com.welbelio;

import android.content.Context;

/**
 * Stand-in for the AMap location SDK's settings reader (not served; the SDK's settings come from
 * its server, which can't be had): no setting is given, so it reads 0.
 */
public final class SettingsReader {

    private SettingsReader() {
    }

    public static int getSettingValue(Context context) {
        return 0;
    }
}
