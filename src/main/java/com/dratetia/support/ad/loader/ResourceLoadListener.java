/*
 * Callbacks for ad resource loading: the loaded ads, an error with the affected ad ids and a
 * message, and completion.
 */
package com.dratetia.support.ad.loader;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.data.AdData;

import java.util.List;

public interface ResourceLoadListener {

    void onResourcesLoaded(@NonNull List<? extends AdData> resource);

    void onLoadError(String[] adId, String msg, Throwable e);

    void onLoadComplete();
}
