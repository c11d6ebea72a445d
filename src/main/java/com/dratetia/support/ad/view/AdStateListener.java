/*
 * Callbacks for an ad view's load start, success, empty result and failure, for each ad shown or
 * clicked, and for when it finishes.
 */
package com.dratetia.support.ad.view;

import com.dratetia.support.ad.data.AdData;

public interface AdStateListener {

    void onLoadStart();

    void onLoadSuccessful();

    /**
     * 当加载完成但没收到广告时回调
     */
    void onLoadEmpty();

    void onLoadFailed();

    void onShown(AdData ad);

    void onAdClicked(AdData ad);

    void onFinished();

}
