/*
 * Starts the ad video once asynchronous preparation has finished and then hides the cover image
 * reached through the surface listener, so that image stays up for the whole time the video is
 * loading.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.view.View;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.ImageView;

final class VideoAdPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayer player;
    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture surfaceTexture;

    VideoAdPreparedListener(MediaPlayer mediaPlayer, VideoSurfaceListener videoSurfaceListener, SurfaceTexture surfaceTexture) {
        this.player = mediaPlayer;
        this.surfaceListener = videoSurfaceListener;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The stored player is the same instance this listener was registered on, so starting it
        // is equivalent to starting the callback argument.
        this.player.start();
        ImageView imageView = this.surfaceListener.imageView;
        imageView.setVisibility(View.GONE);
    }
}
