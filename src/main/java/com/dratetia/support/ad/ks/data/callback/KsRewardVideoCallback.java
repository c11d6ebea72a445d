/*
 * Narrows the map callback so every loaded value is a KsRewardVideoAd.
 */
package com.dratetia.support.ad.ks.data.callback;

import com.kwad.sdk.export.i.KsRewardVideoAd;

public interface KsRewardVideoCallback extends AdMapCallback<KsRewardVideoAd> {
}
