package com.dratetia.support.clutils.oaid.xiaomi;

import android.content.Context;

/**
 * Stand-in for the Xiaomi device-identifier service (a device service, not here): it is not
 * available and gives no identifier.
 */
public final class XiaomiOaidProvider {

    public XiaomiOaidProvider(Context context) {
    }

    public OaidResult fetch() {
        return new OaidResult();
    }

    /** The identifiers the service gives: none here. */
    public static final class OaidResult {
        public String getOaid() {
            return null;
        }

        public String getVaid() {
            return null;
        }

        public String getAaid() {
            return null;
        }
    }
}
