/*
 * Ties one MediaPlayer's lifetime to the TextureView surface. When the surface appears, it creates
 * a player in the template's shared slot, wraps the texture in a Surface and prepares the video
 * asynchronously, and the prepared and error listeners handle the outcome. When the surface goes
 * away, it releases that player and Surface, shows the cover again and empties the slot for the
 * next surface.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    VideoSurfaceListener(VideoAdView videoAdView, ImageView imageView, AdData data, DisplayAdView adView, ImageView startImg) {
        this.videoAdView = videoAdView;
        this.imageView = imageView;
        this.data = data;
        this.adView = adView;
        this.startImg = startImg;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The cover click would start a player that is about to be released, so it is removed
        // first.
        imageView.setOnClickListener((android.view.View.OnClickListener) null);
        try {
            MediaPlayer player = VideoAdView.getMediaPlayer(this.videoAdView);
            if (player != null) {
                // stop throws IllegalStateException when the player is in a state that cannot
                // stop, such as idle or error. The exception is ignored so cleanup goes on.
                try {
                    player.stop();
                } catch (IllegalStateException ignored) {
                }
            }

            imageView.setVisibility(ImageView.VISIBLE);
        } finally {
            // The finally block releases the player and the Surface even if the steps above fail,
            // and empties the slot so a later surface builds a new player.
            MediaPlayer player = VideoAdView.getMediaPlayer(this.videoAdView);
            if (player != null) {
                player.release();
            }
            VideoAdView.setMediaPlayer(this.videoAdView, (MediaPlayer) null);
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
        // Returning true lets TextureView release the SurfaceTexture, since nothing renders to it
        // after this.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            // A player already in the slot is kept, so a second available surface does not create
            // another one.
            if (VideoAdView.getMediaPlayer(this.videoAdView) == null) {
                VideoAdView owner = this.videoAdView;
                MediaPlayer player = new MediaPlayer();
                VideoAdView.setMediaPlayer(owner, player);
                player.reset();
                player.setDataSource(data.getVideoUrl());
                this.surface = new Surface(surface);
                player.setSurface(this.surface);

                player.prepareAsync();

                player.setVolume(0.0F, 0.0F);
                player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                player.setLooping(true);

                player.setOnErrorListener(new VideoErrorListener(this, surface));
                player.setOnPreparedListener(new VideoPreparedListener(player, this, surface));
                VideoAdView.setMediaPlayer(owner, player);
            }

        } catch (Exception e) {
            // A failure such as setDataSource rejecting the URL releases the partly built player,
            // empties the slot and shows the cover image.
            MediaPlayer player = VideoAdView.getMediaPlayer(this.videoAdView);
            if (player != null) {
                player.release();
            }
            VideoAdView.setMediaPlayer(this.videoAdView, (MediaPlayer) null);
            imageView.setVisibility(ImageView.VISIBLE);
        }

    }

    final VideoAdView videoAdView;
    final ImageView imageView;
    final AdData data;
    final DisplayAdView adView;
    final ImageView startImg;
    private Surface surface;
}
