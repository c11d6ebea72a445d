/*
 * A 4:3 video tile shows a cover image over a ClVideoView and drives overlay visibility from the
 * player's state callbacks. setVideo or setVideoWithCover store the URL and call loadCover, which
 * picks the cover image and then calls startPlayback. Taps on the start overlay or the cover also
 * go to startPlayback, while a tap on the video itself opens full-screen playback. Playback stops
 * when the view leaves the window or when scrolling moves its top-left corner off the screen, and
 * pauses when the view is hidden. The cover, start and loading views are hidden while playing and
 * shown again on pause, end or detach.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clmedia.video.ClVideoView;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.io.File;

/**
 * 论坛版块短视频视图
 *
 */
public class ForumVideoView extends RelativeLayout implements View.OnClickListener {
    private String videoUrl;
    /**
     * URL last handed to the video view; startPlayback compares it with videoUrl to choose between
     * restarting and loading anew.
     */
    private String loadedUrl;
    private String coverUrl;
    private String title;
    private VideoListener videoListener;
    private ImageView controlImage;
    private View startView;
    private ClVideoView videoView;
    private View loadingView;
    /**
     * Added to the view tree observer while attached and removed on detach, so scroll checks run
     * only while the view is in a window.
     */
    ScrollChangedListener scrollListener = new ScrollChangedListener();

    public ForumVideoView(Context context) {
        this(context, null);
    }

    public ForumVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout into this view, then wires overlay visibility to the player's callbacks;
     * until a callback fires, the overlays keep the state the layout gives them.
     */
    public ForumVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.clcom_forum_video_view_layout, this);
        controlImage = (ImageView) findViewById(R.id.short_video_control_img);
        startView = findViewById(R.id.short_video_control_start);
        loadingView = findViewById(R.id.short_video_control_loading);
        videoView = (ClVideoView) findViewById(R.id.video_control_video_view);
        videoView.setListener(new ClVideoView.VideoStateListener() {
            @Override
            public void onPlay() {
                // Once frames play, every overlay is hidden so the video is unobstructed.
                loadingView.setVisibility(View.GONE);
                controlImage.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                startView.setVisibility(VISIBLE);
                controlImage.setVisibility(VISIBLE);
            }

            @Override
            public void onBuffering() {
                // While buffering, the spinner replaces the start button and the cover keeps its
                // current state.
                loadingView.setVisibility(View.VISIBLE);
                startView.setVisibility(View.GONE);
            }

            @Override
            public void onEnded() {
                startView.setVisibility(VISIBLE);
                controlImage.setVisibility(VISIBLE);
            }

            @Override
            public void onProgress(long percent, long bufferPercent, long duration) {

            }


        });
        bindClickListeners();
    }

    /**
     * Keeps any coverUrl set earlier, so the cover falls back to the .jpg guess only if no cover
     * was ever set.
     */
    public void setVideo(String videoUrl, String videoName, int index) {
        this.videoUrl = videoUrl;
        this.title = videoName;
        loadCover();
    }

    /**
     * Resets both overlays to visible before loading, so a reused view does not keep the previous
     * video's playing state.
     */
    public void setVideoWithCover(String videoUrl, String coverUrl, String videoName, int index) {
        this.videoUrl = videoUrl;
        this.title = videoName;
        this.coverUrl = coverUrl;
        startView.setVisibility(VISIBLE);
        controlImage.setVisibility(VISIBLE);
        loadCover();
    }

    public void loadCover() {
        if (!TextUtils.isEmpty(videoUrl)) {
            // Remote URLs go through ImageLoader; anything else is treated as a local file path
            // and loaded with Glide.
            if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://")) {
                String covil = videoUrl;
                if (TextUtils.isEmpty(coverUrl)) {
                    // With no cover, the image is derived from the video URL, e.g. .../clip.mp4
                    // becomes .../clip.jpg; String.replace changes every occurrence of .mp4, not
                    // only the suffix.
                    covil = videoUrl.replace(".mp4", ".jpg");
                } else {
                    covil = coverUrl;
                }
                ImageLoader.display(controlImage.getContext(),
                        new ImageRequest.ImageRequestBuilder()
                                .url(covil)
                                .into(controlImage)
                                .placeholder(new ColorDrawable(0xFFE9E9E9))
                                .build());
            } else {
                Uri uri = Uri.fromFile(new File(videoUrl));
                Glide.with(getContext())
                        .load(uri)
                        .dontAnimate()
                        .centerCrop()
                        .into(controlImage);
            }
            // Reached only when videoUrl is non-empty, so an empty URL leaves the player
            // untouched.
            startPlayback();
        }
    }

    private void bindClickListeners() {
        controlImage.setOnClickListener(this);
        startView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to three quarters of the offered width, e.g. 400 px wide gives exactly
        // 300 px tall; the width is only an upper bound.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int) (width / 4f * 3), View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollListener != null) {
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        // Stopping and showing the overlays means a view reattached in a list starts again from
        // its cover.
        stopVideo();
        startView.setVisibility(VISIBLE);
        controlImage.setVisibility(VISIBLE);
    }

    public void stopVideo() {
        videoView.stop();
    }

    private void startPlayback() {
        // If playback of this same URL is already wanted, the video restarts from 0. Otherwise
        // only the URL is loaded and taps on the video open full screen; play() is not called here.
        if (videoView.isPlayWanted() && TextUtils.equals(loadedUrl, videoUrl)) {
            videoView.seekTo(0);
            resumeVideo();
        } else {
            loadedUrl = videoUrl;
            videoView.setVideoUrl(videoUrl);
            // The full-screen click handler is installed only on this branch, when a new URL is
            // loaded.
            videoView.setOnClickListener(this);
        }
        if (videoListener != null) {
            videoListener.onReady();
        }
    }

    public void setVideoLinstener(VideoListener videoLinstener) {
        this.videoListener = videoLinstener;
    }

    @Override
    public void onClick(View view) {
        if (view == startView || view == controlImage) {
            // 视频播放埋点
            EventLogger.logEvent(getContext(), getContext().getResources().getString(R.string.clcom_stat_video), "3G/4G下手动播放");
            startPlayback();
        } else if (view == videoView) {
            FullScreenVideoPlayerActivity.start(getContext(), videoUrl);
        }
    }

    /**
     * Checks only the top-left corner against the DeviceInfo screen size, so a view partly
     * scrolled past the top or left counts as off screen; an empty videoUrl also counts as off
     * screen.
     */
    private boolean isOnScreen() {
        int xy[] = new int[2];
        getLocationInWindow(xy);
        if (xy[0] >= 0 && xy[1] >= 0 && xy[0] <= DeviceInfo.getScreenWidth(getContext())
                && xy[1] <= DeviceInfo.getScreenHeight(getContext())
                && !TextUtils.isEmpty(videoUrl)) {
            return true;
        }
        return false;
    }

    private void resumeVideo() {
        // Avoids calling play on a video that is already playing.
        if (!videoView.isPlaying()) {
            videoView.play();
        }
    }

    public void pauseVideo() {
        // Pauses only when playback was requested and is running, so calling this on an idle view
        // does nothing.
        if (videoView.isPlayWanted() && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        switch (visibility) {
            case View.INVISIBLE:
            case View.GONE:
                // Hiding pauses playback without stopping it; making the view visible again does
                // not restart it by itself.
                videoView.pause();
                break;
            default:
                break;
        }
    }

    class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            // Runs on every scroll in the window; once the view's corner leaves the screen, the
            // video is stopped, not just paused.
            if (!isOnScreen() && videoUrl != null) {
                stopVideo();
            }
        }
    }

    /**
     * Notified each time startPlayback runs, whether it restarted the video or loaded a new URL.
     */
    interface VideoListener {
        void onReady();
    }

}
