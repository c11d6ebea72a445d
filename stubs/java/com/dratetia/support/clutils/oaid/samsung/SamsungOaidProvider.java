package com.dratetia.support.clutils.oaid.samsung;

import android.content.Context;

/**
 * Stand-in for the Samsung device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class SamsungOaidProvider {

    public SamsungOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
