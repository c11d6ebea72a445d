package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Starts playback once async preparation finishes, then hides the still image so the video frames
 * show through.
 */
final class VideoAdPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayer $this_apply;
    final VideoSurfaceListener $this_run;
    final SurfaceTexture $surface;

    VideoAdPreparedListener(MediaPlayer mediaPlayer, VideoSurfaceListener videoSurfaceListener, SurfaceTexture surfaceTexture) {
        this.$this_apply = mediaPlayer;
        this.$this_run = videoSurfaceListener;
        this.$surface = surfaceTexture;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The player captured at creation is started, not the callback argument; they are the same
        // object here.
        this.$this_apply.start();
        ImageView imageView = this.$this_run.$imageView;
        imageView.setVisibility(8);
    }
}
