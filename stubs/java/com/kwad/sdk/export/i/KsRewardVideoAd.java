/* Stand-in for the Kuaishou ad SDK, which no registry serves: plain, no ad object is ever delivered. */
package com.kwad.sdk.export.i;

public interface KsRewardVideoAd {
}
