package com.dratetia.support.clmedia.video.player;

/**
 * Receives show and hide events from a player controller.
 */
public interface ControllerListener2 {
    void onShow();
    void onHide();
}
