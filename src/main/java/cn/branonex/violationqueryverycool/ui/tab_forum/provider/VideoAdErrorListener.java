/*
 * Reacts to a playback error in the video ad by hiding the whole ad view held by the surface
 * listener; returning true marks the error as handled, so MediaPlayer does not go on to call a
 * completion listener.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.view.View;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

final class VideoAdErrorListener implements MediaPlayer.OnErrorListener {
    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture surfaceTexture;

    VideoAdErrorListener(VideoSurfaceListener videoSurfaceListener, SurfaceTexture surfaceTexture) {
        this.surfaceListener = videoSurfaceListener;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.surfaceListener.adView.setVisibility(View.GONE);
        return true;
    }
}
