/*
 * Reacts to the player becoming ready. On Wi-Fi it starts the muted, looping playback at once and
 * hides the play icon and cover. Otherwise it shows both and waits for a tap on the cover before
 * starting.
 */
package cn.branonex.violationqueryverycool.ui.ad;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import com.dratetia.support.clutils.util.NetworkUtils;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        if (NetworkUtils.isWifi(this.surfaceListener.adView.getContext())) {
            // Playback starts here and not at creation, because prepareAsync returns before the
            // player can play.
            this.mediaPlayer.start();
            View target = this.surfaceListener.startImg;
            target.setVisibility(View.GONE);
            target = this.surfaceListener.imageView;
            target.setVisibility(View.GONE);
        } else {
            View target = this.surfaceListener.startImg;
            target.setVisibility(View.VISIBLE);
            target = this.surfaceListener.imageView;
            target.setVisibility(View.VISIBLE);
            // 点击后再开始播放
            this.surfaceListener.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    mediaPlayer.start();
                    View clicked = surfaceListener.startImg;
                    clicked.setVisibility(View.GONE);
                    clicked = surfaceListener.imageView;
                    clicked.setVisibility(View.GONE);
                }
            });
        }

    }


    VideoPreparedListener(MediaPlayer mediaPlayer, VideoSurfaceListener surfaceListener, SurfaceTexture texture) {
        this.mediaPlayer = mediaPlayer;
        this.surfaceListener = surfaceListener;
        this.texture = texture;
    }

    final MediaPlayer mediaPlayer;
    final VideoSurfaceListener surfaceListener;
    final SurfaceTexture texture;
}
