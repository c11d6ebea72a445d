/*
 * Shows a 4:3 cover image for a forum video and downloads the .mp4 through the shared
 * DownloadManager, automatically on Wi-Fi and otherwise after a tap. Once the file is local, it
 * plays it on a TextureView placed beneath the controls. Scroll changes and EventBus events
 * recheck whether the view lies within the screen, and start or stop playback to match. The
 * TextureView's surface callbacks drive the player: a new surface starts playback, and a destroyed
 * one stops it and brings back the cover. Download progress returns through a weakly held callback
 * that ignores results for any URL but the current one.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_forum.FullScreenPlayerActivity;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.libraries.clvideo.callback.SimpleCallBack;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.dratetia.support.download.state.DownloadStatus;
import com.branonex.libries.topic.widget.data.ItemBuilder;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 论坛短视频播放view
 */

public class ForumVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener {

    private View loadingView;
    private ImageView controlImage;
    private View startButton;
    private String videoUrl;
    private DownloadManager downloadManager = DownloadManager.getInstance();
    private File videoFile;
    private TextureView textureView;
    private String topicId;
    /**
     * Added to the ViewTreeObserver while attached and removed on detach, so scrolling of any
     * ancestor rechecks visibility.
     */
    ScrollChangeListener scrollListener = new ScrollChangeListener();
    private boolean playing;
    /**
     * Id returned by the player for the current playback and passed to stopPlay; -1 means none is
     * held.
     */
    private int playId = -1;
    /**
     * Surface wrapping the TextureView's SurfaceTexture for the player; it is released and cleared
     * when that texture is destroyed.
     */
    private Surface playSurface;

    public ForumVideoView(Context context) {
        this(context, null);
    }

    public ForumVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ForumVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain these three ids, since setClickListeners calls into the
        // views right away.
        View.inflate(getContext(), R.layout.forum_video_view_layout, this);
        controlImage = (ImageView) findViewById(R.id.short_video_control_img);
        startButton = findViewById(R.id.short_video_control_start);
        loadingView = findViewById(R.id.short_video_control_loading);
        setClickListeners();
    }

    /**
     * Binds a new video to this view, which may be reused: any TextureView left from the previous
     * video is removed before the cover and download state are refreshed.
     */
    public void setVideo(String video, String id, int width) {
        this.videoUrl = video;
        this.topicId = id;
        removeTextureView();
        loadCover();
    }

    public void loadCover() {
        if (!TextUtils.isEmpty(videoUrl)) {

            // The cover URL is the video URL with ".mp4" replaced by ".jpg", so "v/123.mp4"
            // becomes "v/123.jpg"; a solid-color placeholder shows until it loads.
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setUrl(videoUrl.replace(".mp4", ".jpg"))
                    .setTarget(controlImage)
                    .setPlaceholder(new ColorDrawable(0xffe9e9e9))
                    .build();
            ImageLoader.display(controlImage.getContext(), request);
            updateState();
        }

    }

    private void setClickListeners() {
        controlImage.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at three quarters of the offered width, keeping a 4:3 frame; a 400 px
        // width gives an exact 300 px height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec((int) (width / 4.0f * 3), MeasureSpec
                .EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow ties the EventBus
        // subscription to window attachment.
        EventBus.getDefault().register(this);
        if (scrollListener != null) {
            getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (scrollListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        // Leaving the window stops any playback and drops the TextureView.
        stopPlayback();
    }

    /**
     * Removes the TextureView, and tells the player to stop only if it has been initialized;
     * playId resets to -1 only in that case.
     */
    public void stopPlayback() {
        playing = false;
        removeTextureView();
        if (VideoPlayManager.getInstance().checkInit()) {
            VideoPlayManager.getInstance().stopPlay(playId);
            playId = -1;
        }
    }

    @Subscribe
    public void onSoEvent(ItemBuilder itemBuilder) {
        // Only events of type 23002 are handled. When on screen with a finished download, a fresh
        // TextureView restarts playback; when off screen, playback stops.
        if (itemBuilder.type == 23002) {
            if (isVisibleOnScreen()) {
                if (downloadManager.getStatus(videoUrl) == DownloadStatus.COMPLETED) {
                    videoFile = downloadManager.getDownloadedFile(videoUrl);
                    reattachTextureView();
                }
            } else {
                stopPlayback();
            }
        }
    }

    /**
     * Chooses the controls from the download status. A finished file goes straight to
     * attachTextureView, and a waiting or running download shows the loading indicator. Any other
     * status starts a download automatically on Wi-Fi, or shows the start button so the user
     * decides.
     */
    private void updateState() {
        if (downloadManager.getStatus(videoUrl) == DownloadStatus.COMPLETED) {
            videoFile = downloadManager.getDownloadedFile(videoUrl);
            attachTextureView();
        } else if (downloadManager.getStatus(videoUrl) == DownloadStatus.WAITING || downloadManager.getStatus(videoUrl) == DownloadStatus.RUNNING) {
            startButton.setVisibility(INVISIBLE);
            loadingView.setVisibility(VISIBLE);
        } else {
            if (NetworkUtils.isWifiConnected(getContext())) {
                startDownload();
                startButton.setVisibility(INVISIBLE);
                loadingView.setVisibility(VISIBLE);
            } else {
                loadingView.setVisibility(INVISIBLE);
                startButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the cover or start button plays the file if it is already downloaded, replacing
        // any existing TextureView, or else begins the download; the event is logged in both
        // cases.
        if (v == startButton || v == controlImage) {
            if (downloadManager.getStatus(videoUrl) == DownloadStatus.COMPLETED) {
                videoFile = downloadManager.getDownloadedFile(videoUrl);
                reattachTextureView();
            } else {
                startDownload();
            }
            EventLogger.logEventWithKey(getContext(), "585_v_video", "3G/4G下手动播放");
        } else if (v == textureView) {
            // Tapping the playing texture opens the full-screen player with the local file path,
            // the topic id and a show flag set to true.
            Intent intent = new Intent(getContext(), FullScreenPlayerActivity.class);
            intent.putExtra("path", videoFile.getAbsolutePath());
            intent.putExtra("show", true);
            intent.putExtra("tid", topicId);
            getContext().startActivity(intent);
        }
    }

    private void startDownload() {
        // The callback holds this view only weakly, so a pending download does not keep the view
        // reachable.
        DownloadManager.getInstance().download(videoUrl, new DownloadCallback(this));
    }

    /**
     * Unlike reattachTextureView, this keeps a TextureView already inside this view, so repeated
     * calls from scrolling do not restart playback. A TextureView sitting in another parent is
     * removed first. A new one is created only when on screen with none held, and it is added at
     * index 0 so it lies under the cover and controls.
     */
    private void attachTextureView() {
        if (textureView != null &&textureView.getParent() != null && textureView.getParent() != this) {
            removeTextureView();
        }
        if (isVisibleOnScreen() && (textureView == null)) {
            startButton.setVisibility(ViewGroup.INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            textureView = new TextureView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            textureView.setLayoutParams(layoutParams);
            textureView.setSurfaceTextureListener(this);
            textureView.setOnClickListener(this);
            addView(textureView, 0);
        }
    }

    /**
     * Always discards an attached TextureView and, when on screen, adds a new one; its fresh
     * SurfaceTexture triggers onSurfaceTextureAvailable and so a new playback.
     */
    private void reattachTextureView() {
        if (textureView != null && textureView.getParent() != null) {
            removeTextureView();
        }
        if (isVisibleOnScreen() && (textureView == null)) {
            startButton.setVisibility(INVISIBLE);
            loadingView.setVisibility(INVISIBLE);
            textureView = new TextureView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            textureView.setLayoutParams(layoutParams);
            textureView.setSurfaceTextureListener(this);
            textureView.setOnClickListener(this);
            addView(textureView, 0);
        }
    }

    /**
     * Detaches the TextureView from whichever parent holds it and clears its listeners; if it has
     * no parent, the field stays set.
     */
    private void removeTextureView() {
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup)(textureView.getParent())).removeView(textureView);
            textureView.setSurfaceTextureListener(null);
            textureView.setOnClickListener(null);
            textureView = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view drops the TextureView; showing it again adds none by itself.
        if (visibility == INVISIBLE || visibility == GONE) {
            removeTextureView();
        }
    }

    /**
     * Counts as on screen when the top-left corner, in window coordinates, lies within the device
     * screen bounds (edges inclusive) and a URL is set. For example, a y of -10 after scrolling up
     * returns false even while most of the view is visible.
     */
    private boolean isVisibleOnScreen() {
        int[] screen = new int[2];
        getLocationInWindow(screen);
        if (screen[0] >= 0 && screen[1] >= 0 && screen[0] <= DeviceInfo.getScreenWidth(getContext()) && screen[1] <= DeviceInfo.getScreenHeight(getContext())) {
            return !TextUtils.isEmpty(videoUrl);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each newly available surface starts playback; size changes and frame updates are
        // ignored.
        startPlayback(surface);
    }

    private void startPlayback(SurfaceTexture surface) {
        // If the player is not yet initialized, it is asked to load and the loading indicator
        // shows. No playback starts in that call, yet the playing flag is still set to true.
        if (VideoPlayManager.getInstance().checkInit()) {
            if (videoFile == null) {
                return;
            }
            playSurface = new Surface(surface);
            // Plays the local file onto the wrapped surface; the returned id is kept for stopPlay.
            playId = VideoPlayManager.getInstance().playForeverSilence(playSurface, videoFile.getAbsolutePath(), new SimpleCallBack() {
                @Override
                public void onBegin() {

                }

                @Override
                public void onFrame() {
                    // Once frames arrive, the cover and controls are hidden so the video shows
                    // through; the checks skip redundant visibility changes on every frame.
                    if (controlImage.getVisibility() != INVISIBLE) {
                        controlImage.setVisibility(INVISIBLE);
                    }
                    if (loadingView.getVisibility() != INVISIBLE) {
                        loadingView.setVisibility(INVISIBLE);
                    }
                    if (startButton.getVisibility() != INVISIBLE) {
                        startButton.setVisibility(INVISIBLE);
                    }
                }
            });

        } else {
            VideoPlayManager.getInstance().loadAndInit(getContext());
            loadingView.setVisibility(VISIBLE);
            startButton.setVisibility(INVISIBLE);
        }
        playing = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the player and releases the Surface wrapper, then brings back the cover and start
        // button so the item looks idle again.
        if (VideoPlayManager.getInstance().checkInit()) {
            VideoPlayManager.getInstance().stopPlay(playId);
            playId = -1;
        }
        if (playSurface != null) {
            playSurface.release();
            playSurface = null;
        }
        playing = false;
        controlImage.setVisibility(VISIBLE);
        loadingView.setVisibility(INVISIBLE);
        startButton.setVisibility(VISIBLE);
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Runs on every scroll of the view tree. While on screen, it reapplies updateState, which may
     * start a download or attach a TextureView. Once off screen, it stops playback, but only if a
     * local file has been assigned.
     */
    class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public void onScrollChanged() {
            if (isVisibleOnScreen()) {
                updateState();
            } else if (videoFile != null) {
                stopPlayback();
            }
        }
    }


    /**
     * Static and weakly referencing the view, so the download manager does not hold it. Each
     * callback returns early if the view is gone or now shows a different URL, as happens when the
     * view is rebound to another item.
     */
    private static class DownloadCallback extends EmptyDownloadListener {

        WeakReference<ForumVideoView> viewRef;

        public DownloadCallback(ForumVideoView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            ForumVideoView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.videoUrl) || !TextUtils.equals(view.videoUrl, downloadInfo.getUrl())) {
                return;
            }
            view.startButton.setVisibility(INVISIBLE);
            view.loadingView.setVisibility(VISIBLE);
        }

        @Override
        public void onComplete(DownloadInfo downloadInfo, File file) {
            ForumVideoView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.videoUrl) || !TextUtils.equals(view.videoUrl, downloadInfo.getUrl())) {
                return;
            }
            // Stores the downloaded file and forces a new TextureView, so playback starts if the
            // view is on screen.
            view.loadingView.setVisibility(INVISIBLE);
            view.videoFile = file;
            view.reattachTextureView();
        }

        @Override
        public void onError(DownloadInfo downloadInfo, DownloadException e) {
            ForumVideoView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.videoUrl) || !TextUtils.equals(view.videoUrl, downloadInfo.getUrl())) {
                return;
            }
            // A failed download hides the loading indicator and offers the start button again.
            view.startButton.setVisibility(VISIBLE);
            view.loadingView.setVisibility(INVISIBLE);
        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {
            ForumVideoView view = viewRef.get();
            if (view == null || TextUtils.isEmpty(view.videoUrl) || !TextUtils.equals(view.videoUrl, downloadInfo.getUrl())) {
                return;
            }
            // A paused download keeps the loading indicator shown, the same as onStart.
            view.startButton.setVisibility(INVISIBLE);
            view.loadingView.setVisibility(VISIBLE);
        }
    }
}
