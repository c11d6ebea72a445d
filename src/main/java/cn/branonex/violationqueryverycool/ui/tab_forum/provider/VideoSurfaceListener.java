package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

/**
 * Owns the MediaPlayer lifecycle for one bound ad view: creates it when the surface appears and
 * releases it when the surface goes away.
 */
public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final AdData $data;
    final ImageView $imageView;
    final DisplayAdView $view;
    final VideoAdProvider this$0;
    private Surface surface;

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    VideoSurfaceListener(VideoAdProvider videoAdProvider, ImageView imageView, AdData adData, DisplayAdView baseAdView2) {
        this.this$0 = videoAdProvider;
        this.$imageView = imageView;
        this.$data = adData;
        this.$view = baseAdView2;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            MediaPlayer access$getPlayer = VideoAdProvider.getPlayer(this.this$0);
            if (access$getPlayer != null) {
                try {
                    access$getPlayer.stop();
                } catch (IllegalStateException ignored) {
                }
            }
            ImageView imageView = this.$imageView;
            // Show the still image again so the view is not left blank without video.
            imageView.setVisibility(0);
            return true;
        } finally {
            MediaPlayer access$getPlayer2 = VideoAdProvider.getPlayer(this.this$0);
            if (access$getPlayer2 != null) {
                access$getPlayer2.release();
            }
            VideoAdProvider.setPlayer(this.this$0, null);
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int i, int i2) {
        try {
            // Guards against creating a second player while one is already held by the provider.
            if (VideoAdProvider.getPlayer(this.this$0) == null) {
                VideoAdProvider videoAdProvider = this.this$0;
                MediaPlayer mediaPlayer = new MediaPlayer();
                VideoAdProvider.setPlayer(videoAdProvider, mediaPlayer);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.$data.getVideoUrl());
                this.surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(this.surface);
                // prepareAsync returns before the player is ready; start() is done in the prepared
                // listener, not here.
                mediaPlayer.prepareAsync();
                // Volume 0 keeps the ad muted, and looping keeps it playing for as long as the
                // surface lives.
                mediaPlayer.setVolume(0.0f, 0.0f);
                mediaPlayer.setVideoScalingMode(1);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnErrorListener(new VideoAdErrorListener(this, surfaceTexture));
                mediaPlayer.setOnPreparedListener(new VideoAdPreparedListener(mediaPlayer, this, surfaceTexture));
                VideoAdProvider.setPlayer(videoAdProvider, mediaPlayer);
            }
        } catch (Exception e) {
            MediaPlayer access$getPlayer = VideoAdProvider.getPlayer(this.this$0);
            if (access$getPlayer != null) {
                access$getPlayer.release();
            }
            VideoAdProvider.setPlayer(this.this$0, null);
            ImageView imageView = this.$imageView;
            imageView.setVisibility(0);
        }
    }
}
