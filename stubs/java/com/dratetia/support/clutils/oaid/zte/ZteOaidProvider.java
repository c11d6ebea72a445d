package com.dratetia.support.clutils.oaid.zte;

import android.content.Context;

/**
 * Stand-in for the Zte device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class ZteOaidProvider {

    public ZteOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
