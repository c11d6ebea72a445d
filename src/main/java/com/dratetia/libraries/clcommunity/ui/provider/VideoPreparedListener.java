/*
 * Starts playback once a video ad's MediaPlayer finishes asynchronous preparation, then hides the
 * cover image so the video surface shows through.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayer player;
    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture texture;


    @Override
    public final void onPrepared(MediaPlayer preparedPlayer) {
        // Starts the player captured at construction; VideoSurfaceListener passes the same player
        // it registers this listener on, so it is the one just prepared.
        this.player.start();

        this.surfaceListener.imageView.setVisibility(View.GONE);
    }

    VideoPreparedListener(MediaPlayer player, VideoSurfaceListener surfaceListener, SurfaceTexture texture) {
        this.player = player;
        this.surfaceListener = surfaceListener;
        this.texture = texture;
    }
}
