/*
 * Receives loaded ads of type T in a string-keyed map.
 */
package com.dratetia.support.ad.pangolin.callback;

import java.util.Map;

public interface PangolinAdsCallback<T> {
    void onAdsLoaded(Map<String, ? extends T> ads);
}
