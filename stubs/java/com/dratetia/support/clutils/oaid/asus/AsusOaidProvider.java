package com.dratetia.support.clutils.oaid.asus;

import android.content.Context;

/**
 * Stand-in for the Asus device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class AsusOaidProvider {

    public AsusOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
