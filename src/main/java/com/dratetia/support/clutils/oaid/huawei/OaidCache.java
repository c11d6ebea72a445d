/*
 * Stores the signature public key as a hex string in private SharedPreferences. On API 24+ it uses
 * device-protected storage, so the key can be read before the user unlocks the device.
 */
package com.dratetia.support.clutils.oaid.huawei;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Cache of the public key used to verify the oaid signature.
 */
class OaidCache {
    private SharedPreferences prefs;

    OaidCache(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }
        prefs = context.getSharedPreferences("pss_market", Context.MODE_PRIVATE);
    }

    String readCached() {
        // Returns "" when nothing is stored, which parsePublicKey turns into null.
        return prefs.getString("fruit_name", "");
    }

    void writeCached(String key) {
        // apply() writes asynchronously and does not report failure.
        prefs.edit().putString("fruit_name", key).apply();
    }
}
