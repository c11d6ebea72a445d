package com.dratetia.support.clutils.oaid.nubia;

import android.content.Context;

/**
 * Stand-in for the Nubia device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class NubiaOaidProvider {

    public NubiaOaidProvider(Context context) {
    }

    public String fetch() {
        return null;
    }
}
