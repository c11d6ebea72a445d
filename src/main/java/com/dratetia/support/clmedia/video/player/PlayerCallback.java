/*
 * Player event callbacks, where mobile-network and stop events default to no-ops.
 */
package com.dratetia.support.clmedia.video.player;

public interface PlayerCallback {
    void onPlay();

    void onPause();

    void onComplete();

    default void onMobileNetwork() {
    }

    default void onStop() {
    }
}
