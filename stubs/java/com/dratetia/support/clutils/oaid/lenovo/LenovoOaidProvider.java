package com.dratetia.support.clutils.oaid.lenovo;

import android.content.Context;

/**
 * Stand-in for the Lenovo device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class LenovoOaidProvider {

    public LenovoOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
