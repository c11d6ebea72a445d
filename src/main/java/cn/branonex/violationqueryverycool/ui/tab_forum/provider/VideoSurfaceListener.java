/*
 * Ties the ad video's MediaPlayer to the lifetime of a TextureView surface. When the surface
 * appears, a muted looping player is built, stored on the provider, pointed at a new Surface and
 * prepared asynchronously; the prepared and error listeners then start it or hide the ad. When the
 * surface is destroyed, playback stops, the cover image returns, and both the player and the
 * Surface are released.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.view.View;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final AdData data;
    final ImageView imageView;
    final DisplayAdView adView;
    final VideoAdProvider provider;
    /**
     * Wraps the current SurfaceTexture for the player; it is created on availability and released,
     * then nulled, on destruction.
     */
    private Surface surface;

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    VideoSurfaceListener(VideoAdProvider videoAdProvider, ImageView imageView, AdData adData, DisplayAdView baseAdView2) {
        this.provider = videoAdProvider;
        this.imageView = imageView;
        this.data = adData;
        this.adView = baseAdView2;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The finally block runs after the return value is fixed, so the player and Surface are
        // freed even if stop or setVisibility throws; returning true lets the TextureView release
        // the SurfaceTexture itself.
        try {
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);
            if (player != null) {
                try {
                    // stop can throw IllegalStateException in states such as idle or error; it is
                    // ignored because release follows regardless.
                    player.stop();
                } catch (IllegalStateException ignored) {
                }
            }
            ImageView imageView = this.imageView;
            imageView.setVisibility(View.VISIBLE);
            return true;
        } finally {
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);
            if (player != null) {
                player.release();
            }
            // Clearing the provider's field lets the next available surface build a fresh player.
            VideoAdProvider.setPlayer(this.provider, null);
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // An existing player on the provider means another surface already owns it, so this
            // one stays on its cover image.
            if (VideoAdProvider.getPlayer(this.provider) == null) {
                VideoAdProvider videoAdProvider = this.provider;
                MediaPlayer mediaPlayer = new MediaPlayer();
                VideoAdProvider.setPlayer(videoAdProvider, mediaPlayer);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.data.getVideoUrl());
                this.surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(this.surface);
                mediaPlayer.prepareAsync();
                mediaPlayer.setVolume(0.0f, 0.0f);
                mediaPlayer.setVideoScalingMode(1);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnErrorListener(new VideoAdErrorListener(this, surfaceTexture));
                mediaPlayer.setOnPreparedListener(new VideoAdPreparedListener(mediaPlayer, this, surfaceTexture));
                VideoAdProvider.setPlayer(videoAdProvider, mediaPlayer);
            }
        } catch (Exception e) {
            // setDataSource, Surface creation or preparation can throw; the half-built player is
            // released and cleared so a later surface can retry, and the cover image is shown
            // instead.
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);
            if (player != null) {
                player.release();
            }
            VideoAdProvider.setPlayer(this.provider, null);
            ImageView imageView = this.imageView;
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
