/*
 * Handles a MediaPlayer error for a video ad by hiding the whole ad view of the
 * VideoSurfaceListener that created it.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture texture;


    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        this.surfaceListener.adView.setVisibility(View.GONE);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    VideoErrorListener(VideoSurfaceListener surfaceListener, SurfaceTexture texture) {
        this.surfaceListener = surfaceListener;
        this.texture = texture;
    }
}
