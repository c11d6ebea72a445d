/*
 * Callback for an ad fetch: onSuccess receives the parsed ad item, onFailure carries no detail.
 */
package com.dratetia.support.ad.net;

import com.dratetia.support.ad.model.AdItem;

public interface AdFetchListener {

    void onSuccess(AdItem adItem);

    void onFailure();
}
