/*
 * No-op PlayerCallback, so a subclass can override only the player events it needs.
 */
package com.dratetia.libraries.clinfo.utils;

import com.dratetia.support.clmedia.video.player.PlayerCallback;

public class EmptyVideoListener implements PlayerCallback {

    @Override
    public void onPlay() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onComplete() {

    }
}
