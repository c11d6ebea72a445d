/*
 * Callback pair with one hook for showing and one for hiding.
 */
package com.dratetia.support.clmedia.video.player;

public interface CheckWifiListener {
    void onShow();
    void onHide();
}
