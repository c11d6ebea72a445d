/*
 * Ties a video ad's MediaPlayer to its TextureView surface. When the surface becomes available and
 * the provider has no player, it builds one that plays the ad's video URL muted and looping, with
 * prepared and error listeners. When the surface is destroyed it stops and releases the player and
 * the Surface wrapper and shows the cover image again. An exception during setup releases the
 * player and falls back to the cover image.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.DisplayAdView;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final VideoAdProvider provider;
    final ImageView imageView;
    final AdData data;
    final DisplayAdView adView;
    /**
     * Wraps the SurfaceTexture for the player and is kept so it can be released together with the
     * player.
     */
    private Surface videoSurface;

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        try {
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);

            if (player != null) {
                try {
                    // stop throws IllegalStateException when the player's state does not allow it;
                    // that is ignored so cleanup continues.
                    player.stop();
                } catch (IllegalStateException ignored) {
                }
            }

            this.imageView.setVisibility(View.VISIBLE);
            // Returning true tells the TextureView to release the SurfaceTexture itself; the
            // finally block still runs after this value is chosen.
            return true;
        } finally {
            // Always releases and clears the player and its surface, so the next surface creates a
            // new one.
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);

            if (player != null)
                player.release();

            VideoAdProvider.setPlayer(this.provider, (MediaPlayer) null);

            if (this.videoSurface != null) {
                this.videoSurface.release();
                this.videoSurface = null;
            }
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        try {
            MediaPlayer current = VideoAdProvider.getPlayer(this.provider);

            // A player still held by the provider is left as is, and no second one is made.
            if (current == null) {

                MediaPlayer mp;
                VideoAdProvider owner = this.provider;

                mp = (new MediaPlayer());

                // Stored before setup so the catch block can find and release it if any later step
                // throws.
                VideoAdProvider.setPlayer(owner, mp);

                mp.reset();

                mp.setDataSource(this.data.getVideoUrl());

                this.videoSurface = new Surface(surface);

                mp.setSurface(this.videoSurface);

                // Preparation runs in the background; starting playback and hiding the cover
                // happen later in VideoPreparedListener.
                mp.prepareAsync();

                // Zero volume on both channels plays the ad muted.
                mp.setVolume(0.0F, 0.0F);

                mp.setVideoScalingMode(1);

                mp.setLooping(true);

                mp.setOnErrorListener((MediaPlayer.OnErrorListener) (new VideoErrorListener(this, surface)));

                mp.setOnPreparedListener((MediaPlayer.OnPreparedListener) (new VideoPreparedListener(mp, this, surface)));

                VideoAdProvider.setPlayer(owner, mp);
            }
        } catch (Exception e) {
            // Reached when any setup step throws, for example setDataSource given a URL it cannot
            // use.
            MediaPlayer player = VideoAdProvider.getPlayer(this.provider);

            if (player != null)
                player.release();

            VideoAdProvider.setPlayer(this.provider, (MediaPlayer) null);

            // Shows the cover image so the ad still displays something when the video cannot play.
            this.imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    VideoSurfaceListener(VideoAdProvider provider, ImageView imageView, AdData data, DisplayAdView adView) {
        this.provider = provider;
        this.imageView = imageView;
        this.data = data;
        this.adView = adView;
    }
}
