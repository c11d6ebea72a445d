package com.dratetia.support.clutils.oaid.meizu;

import android.content.Context;

/**
 * Stand-in for the Meizu device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class MeizuOaidProvider {

    public MeizuOaidProvider(Context context) {
    }

    public boolean isAvailable() {
        return false;
    }

    public String fetch() {
        return null;
    }
}
