/*
 * Receives loaded ads of type T in a string-keyed map.
 */
package com.dratetia.support.ad.ks.data.callback;

import java.util.Map;

public interface AdMapCallback<T> {
    void onAdsLoaded(Map<String, ? extends T> ads);
}
