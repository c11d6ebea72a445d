package com.dratetia.support.http.cache;

import android.content.Context;

import com.dratetia.support.http.ApiClient;

/**
 * Empties the HTTP response cache, so that answers cached for one account are not shown to the
 * next (sign-out clears it).
 */
public class CacheCleaner {

    public CacheCleaner(Context context) {
    }

    public void clearAll() {
        ApiClient.clearCache();
    }
}
