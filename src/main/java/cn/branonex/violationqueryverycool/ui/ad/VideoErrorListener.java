package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Handles a playback error by hiding the whole ad view. Returning true marks the error as handled,
 * so MediaPlayer does not go on to call its completion listener.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        this.surfaceListener.adView.setVisibility(View.GONE);
        return true;
    }


    VideoErrorListener(VideoSurfaceListener surfaceListener, SurfaceTexture texture) {
        this.surfaceListener = surfaceListener;
        this.texture = texture;
    }

    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture texture;
}
