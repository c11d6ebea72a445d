/*
 * Three no-argument hooks for a reward video's show, click and close.
 */
package com.dratetia.support.ad.ks.data.callback;

public interface KsRewardVideoStateListener {

    void onShow();

    void onClick();

    void onClose();
}
