package com.dratetia.support.clutils.oaid.vivo;

import android.content.Context;

/**
 * Stand-in for the Vivo device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class VivoOaidProvider {

    public VivoOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
