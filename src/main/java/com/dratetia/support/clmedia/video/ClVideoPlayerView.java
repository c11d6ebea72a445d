/*
 * A video player view that wraps a ClVideoView with its own overlay controls: a play/pause button,
 * a loading spinner, a seek bar with time labels, a title bar and a thumbnail. Callers pass a URL
 * to one of the setVideo* entry points, which check the URL and connectivity; play() then either
 * starts playback or first asks for consent on a mobile network. startPlayback registers a state
 * listener on the video view, and its prepared, paused, buffering, ended and progress callbacks
 * drive control visibility and both progress bars. A handler hides the controls 3000 ms after they
 * are shown, and taps toggle them. Orientation is requested from the hosting Activity and applied
 * to the layout by applyOrientation, while the nested VideoScrollListener moves a floating player
 * with a RecyclerView and stops it once its list item scrolls out of view.
 */
package com.dratetia.support.clmedia.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clmedia.R;
import com.dratetia.support.clmedia.video.player.CheckWifiListener;
import com.dratetia.support.clmedia.video.player.PlayerCallback;
import com.dratetia.support.clmedia.video.player.TimeFormatter;
import com.dratetia.support.clmedia.video.player.TimeParser;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;

/**
 * Handles its own button clicks and seek bar drags, so the playback state, timers and layout
 * tweaks all live in this one view.
 */
public class ClVideoPlayerView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so it is shared by every player in the process: once the user accepts the
     * mobile-network dialog, later play() calls on any instance skip the Wi-Fi check.
     */
    public static Boolean allowMobilePlayback = false;
    /**
     * Kept from construction for building the dialog and checking whether the host Activity is
     * still alive.
     */
    private Context context;
    /**
     * Besides being the source, the URL is a guard: canPlay refuses a URL equal to this one, and
     * clearUrl sets it to null so the same URL can play again.
     */
    private String url;
    private ClVideoView videoView;
    // 视频容器
    private RelativeLayout parentView;
    // 视频信息控制 开始/暂停
    private ImageView startButton;
    // 加载菊花
    private ProgressBar loadingProgressBar;
    // 底部进度
    private ProgressBar bottomProgressBar;
    // 全屏/缩小
    private ImageView fullscreenButton;
    private SeekBar progressSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    // 底部控制条
    private LinearLayout bottomControlLayout;
    // 全屏的标题
    private TextView titleView;
    private ImageView backButton;
    private LinearLayout titleContainer;
    // 缩略图
    private ImageView thumbView;

    /**
     * Adapter position of the list item a floating player covers; -1 means it is tied to no item,
     * and VideoScrollListener then only moves it.
     */
    private int listPosition = -1;
    /**
     * Total length, in the units the video view reports positions in; used for the total label and
     * to turn seek bar fractions into seek targets.
     */
    private int duration;
    /**
     * Start offset that is applied once, on the first ready callback, by onVideoPrepared, which
     * then sets it to -1.
     */
    private int pendingSeekPosition;
    /**
     * Built lazily on the first mobile-network prompt and reused after that.
     */
    private AlertDialog mobileDialog;
    // 是否自动播放
    private boolean autoPlay = true;
    // 视频播放事件监听者
    private PlayerCallback agentListener;

    /**
     * Its message with what = 0 is the only auto-hide timer; showControls, hideControls and
     * onVideoPaused cancel it by that code.
     */
    private HideControlsHandler hideHandler;
    /**
     * Saved when the view goes landscape so that portrait can restore the embedded size and
     * margins.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * When set, portrait mode keeps the title container visible with the title text itself
     * invisible, instead of removing the container.
     */
    private boolean fullscreenTitleEnabled = false;
    /**
     * Wall-clock time in ms when playback first reached the playing state; 0 means not yet, and
     * resetState clears it.
     */
    private long startTime = 0;
    private CheckWifiListener wifiListener;

    /**
     * Holds the view weakly so that a pending delayed message does not keep a detached player
     * alive; any message it receives hides the controls.
     */
    private static class HideControlsHandler extends Handler {

        private WeakReference<ClVideoPlayerView> viewRef;

        public HideControlsHandler(ClVideoPlayerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().hideControls();
            }
        }
    }

    public ClVideoPlayerView(Context context) {
        this(context, null);
    }

    public ClVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ClVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    /**
     * Inflates the control layout into this view itself, so every id looked up below must exist in
     * that layout or the casts and listener calls fail.
     */
    private void initViews(Context context) {
        this.context = context;
        View.inflate(context, R.layout.clmedia_video_control_view2, this);
        startButton = (ImageView) findViewById(R.id.video_control_start);

        loadingProgressBar = (ProgressBar) findViewById(R.id.video_control_loading);
        bottomProgressBar = (ProgressBar) findViewById(R.id.video_control_bottom_progressbar);
        fullscreenButton = (ImageView) findViewById(R.id.video_control_fullscreen);
        progressSeekBar = (SeekBar) findViewById(R.id.video_control_progress);
        currentTimeView = (TextView) findViewById(R.id.video_control_current);
        totalTimeView = (TextView) findViewById(R.id.video_control_total);
        bottomControlLayout = (LinearLayout) findViewById(R.id.video_control_bottom_control);
        titleView = (TextView) findViewById(R.id.video_control_title);
        backButton = (ImageView) findViewById(R.id.video_control_back);
        titleContainer = (LinearLayout) findViewById(R.id.video_control_title_container);
        thumbView = (ImageView) findViewById(R.id.video_control_thumb);
        parentView = (RelativeLayout) findViewById(R.id.video_control_parentview);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        // Making the bar clickable consumes taps on it, so they do not reach this view's
        // onTouchEvent and hide the controls; onClick has no branch for it.
        bottomControlLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        videoView = (ClVideoView) findViewById(R.id.video_control_video_view);
        hideHandler = new HideControlsHandler(this);
    }

    /**
     * Only prepares the view: it stores the URL and options, loads the thumbnail over a grey
     * placeholder and seeds the total time, without starting playback.
     */
    public void setVideo(String url, String title, String thumb, ImageView.ScaleType scaleType,
            boolean autoPlay) {
        this.url = url;
        titleView.setText(title);
        this.autoPlay = autoPlay;
        // A null scale type leaves the thumbnail's current scale type unchanged.
        if (scaleType != null) {
            thumbView.setScaleType(scaleType);
        }

        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                .url(thumb)
                .into(thumbView)
                .placeholder(new ColorDrawable(0xffe9e9e9))
                .build();
        ImageLoader.displayImage(getContext(), imageRequest);

        // 设置总时间初始值
        duration = TimeParser.parseStartTime(url);
        // onVideoProgress replaces this value with the player's reported length only while it is
        // not positive.
        totalTimeView.setText(TimeFormatter.format(duration));
    }

    /**
     * startTime is kept as pendingSeekPosition and applied when the player first reports it is
     * playing; if the mobile dialog is declined, playback never starts and the offset stays
     * pending.
     */
    public void setVideoAtPosition(String url, String title, String thumb, int startTime,
            boolean autoPlay) {
        if (!canPlay(url)) {
            return;
        }
        setVideo(url, title, thumb, ImageView.ScaleType.CENTER_CROP, autoPlay);
        pendingSeekPosition = startTime;

        play();
    }

    /**
     * Plays a URL with an empty title and a centre-cropped thumbnail, going through the same URL,
     * connectivity and network checks as the other entry points.
     */
    public void setVideoWithDuration(String url, String thumb, int duration, boolean autoPlay) {
        if (!canPlay(url)) {
            return;
        }
        this.duration = duration;
        setVideo(url, "", thumb, ImageView.ScaleType.CENTER_CROP, autoPlay);
        play();
    }

    /**
     * Overlays the player on an existing image by giving it FrameLayout params of the image's
     * current size, so the player's parent is expected to be a FrameLayout.
     */
    public void setVideoFromView(ImageView tmpImage, int[] locations, String url,
             String title, String thumb, int type, boolean autoPlay) {
        int vidWidth = tmpImage.getWidth();
        int vidHeight = tmpImage.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vidWidth, vidHeight);
        setVideoFromViewWithParams(tmpImage, locations, url, title, thumb, type, autoPlay, params);
    }

    /**
     * @param type 标识
     */
    public void setVideoFromViewWithParams(ImageView tmpImage, int[] locations, String url, String title, String thumb, int type,
            boolean autoPlay, ViewGroup.MarginLayoutParams params) {
        // Stops here when the URL matches the current one or there is no connection, leaving the
        // view as it was.
        if (!canPlay(url)) {
            return;
        }

        // The caller's type is stored as the list position that VideoScrollListener compares with
        // the visible adapter positions.
        listPosition = type;
        setVideo(url, thumb, title, tmpImage.getScaleType(), autoPlay);
        // Hidden until startPlayback makes it visible, so if the mobile dialog is declined the
        // overlay never shows.
        setVisibility(INVISIBLE);

        // The size always comes from the image, even when the caller passes params that already
        // have a size.
        params.width = tmpImage.getWidth();
        params.height = tmpImage.getHeight();

        // Left and top come from the caller's locations, right and bottom from the image's own
        // margins; params without margins are wrapped, which gives zero margins. For example,
        // locations {0, 240} with image margins right 16 and bottom 8 give setMargins(0, 240, 16,
        // 8).
        final ViewGroup.MarginLayoutParams srcParams;
        if (tmpImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            srcParams = (MarginLayoutParams) tmpImage.getLayoutParams();
        } else {
            srcParams = new MarginLayoutParams(tmpImage.getLayoutParams());
        }
        params.setMargins(locations[0], locations[1], srcParams.rightMargin, srcParams.bottomMargin);

        setLayoutParams(params);
        // Copying the image's padding lines the video up with the image it replaces.
        setPadding(tmpImage.getPaddingLeft(), tmpImage.getPaddingTop(), tmpImage.getPaddingRight(),
                tmpImage.getPaddingBottom());

        play();
    }

    public int getPos() {
        return listPosition;
    }

    public void enableFullscreenTitle() {
        fullscreenTitleEnabled = true;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public void setAgentListener(PlayerCallback agentListener) {
        this.agentListener = agentListener;
    }

    public void setCheckWifiListener(CheckWifiListener wifiListener) {
        this.wifiListener = wifiListener;
    }

    /**
     * Order of checks: the shared consent flag wins, then a Wi-Fi connection plays at once, and
     * any other network shows the consent dialog, whose positive button calls startPlayback
     * itself.
     */
    private void play() {
        if (allowMobilePlayback) {
            startPlayback();
        } else if (!NetworkUtils.isWifi(getContext())) {
            showMobileDialog();
        } else {
            startPlayback();
        }
    }

    private void startPlayback() {
        setVisibility(VISIBLE);

        // 重新添加为0，用于管理其它overlayview
        removeView(parentView);
        // A RelativeLayout draws its children in index order, so at index 0 the video container
        // sits under every overlay view added after it.
        addView(parentView, 0);

        // 初始化设置
        updateProgress(0, 0, duration);
        setProgressBuffered(0);
        if (videoView != null) {
            // The spinner is made visible before showControls because showControls hides the start
            // button whenever the spinner is showing.
            loadingProgressBar.setVisibility(View.VISIBLE);
            showControls();
            videoView.setVideoUrl(url);
            onVideoBuffering();
            // Each start replaces the listener, mapping the video view's callbacks onto the
            // onVideo* hooks below, which subclasses can override.
            videoView.setListener(new ClVideoView.VideoStateListener() {
                @Override
                public void onPlay() {
                    onVideoPrepared();
                }

                @Override
                public void onPause() {
                    onVideoPaused();
                }

                @Override
                public void onBuffering() {
                    onVideoLoading();
                }

                @Override
                public void onEnded() {
                    onVideoCompleted();
                }

                @Override
                public void onProgress(long currentPosition, long playedPosition, long position) {
                    onVideoProgress(currentPosition, playedPosition, position);
                }
            });
            setKeepScreenOn(true);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal and null against a value as different, so after
     * stop() the same URL is refused until clearUrl is called.
     */
    private boolean canPlay(String url) {
        // url相同不允许播放
        if (TextUtils.equals(this.url, url)) {
            return false;
        }

        // 检测网络
        if (!NetworkUtils.isConnected(getContext())) {
            Tips.show(getContext(), "");
            return false;
        }

        return true;
    }

    /**
     * The agent is told about the mobile network every time, but the dialog shows only when the
     * context is an Activity that is neither finishing nor destroyed; otherwise nothing appears
     * and playback does not start.
     */
    private void showMobileDialog() {
        if (agentListener != null) agentListener.onMobileNetwork();
        if (mobileDialog == null) {
            mobileDialog = AlertDialogFactory.create(context)
                    .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining leaves the view in its idle state, with the start button
                            // shown, so the user can try again.
                            resetState();
                            if (wifiListener != null) {
                                wifiListener.onShow();
                            }
                        }
                    })
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Setting the static flag first means later play() calls on any player
                            // skip this dialog.
                            allowMobilePlayback = true;
                            startPlayback();
                            if (wifiListener != null) {
                                wifiListener.onHide();
                            }
                        }
                    })
                    .setCancelable(true)
                    .create();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            // Activity.isDestroyed only exists from API 17, so older devices check only
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }
            mobileDialog.show();
        }
    }

    /**
     * 判断视频是否还在播放
     *
     * @return if player is playing video
     */
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Stop video playing, and free resources
     */
    public void stop() {
        // The agent hears about the stop before the controls reset, and the URL is kept, so
        // canPlay still refuses the same URL afterwards.
        if (agentListener != null) agentListener.onStop();
        resetState();

        if (videoView != null) {
            videoView.stop();
        }
    }

    private void resetState() {
        if (mobileDialog != null && mobileDialog.isShowing()) {
            try {
                mobileDialog.dismiss();
            } catch (Throwable tr) {
                // 忽略关闭对话框时的异常
            }
        }

        // Restores the idle look: the start icon is shown, the spinner is removed and the bottom
        // bar is visible.
        startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
        startButton.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomControlLayout.setVisibility(View.VISIBLE);

//      重要！！如果没有初始化需要设置-1
        listPosition = -1;
        // Cleared so that the next onVideoPlaying records a fresh start time.
        startTime = 0;
    }

    /**
     * Lets canPlay accept the URL that was just played.
     */
    public void clearUrl() {
        url = null;
    }

    /**
     * 竖屏显示，布局缩小
     */
    public void exitFullScreen() {
        // Only a requested landscape is switched back; the layout itself changes when the
        // resulting configuration change reaches applyOrientation.
        if (getContext() instanceof Activity && ((Activity) getContext()).getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Pause the player
     */
    public void pause() {
        // Releases the keep-screen-on flag only when playback was actually running.
        if (videoView.isPlaying()) {
            videoView.pause();
            setKeepScreenOn(false);
        }
    }

    /**
     * Resume the player
     */
    public void resume() {
        if (!videoView.isPlaying()) {
            videoView.play();
            setKeepScreenOn(true);
        }
    }

    /**
     * Delegates to the video view, in its position units.
     */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void onClick(View view) {
        // A player that is not meant to be playing goes through play(), and so through the network
        // check; otherwise the button toggles between pause and resume.
        if (view == startButton) {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), "视频地址为空", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (videoView == null) {
                return;
            }

            if (!videoView.isPlayWanted()) {
                play();
            } else {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        } else if (view == fullscreenButton) {
            // Portrait sends the local broadcast and then requests landscape, landscape requests
            // portrait, and any other requested orientation, such as unspecified, does nothing.
            if (getContext() instanceof Activity) {
                int orientation = ((Activity) getContext()).getRequestedOrientation();
                switch (orientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(new Intent("action_video_full_screen"));
                        ((Activity) getContext()).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        ((Activity) getContext()).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                }
            }
        } else if (view == backButton) {
            // In portrait, back closes the Activity; in landscape it only returns to portrait.
            if (getContext() instanceof Activity) {
                int orientation = ((Activity) getContext()).getRequestedOrientation();
                switch (orientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        ((Activity) getContext()).finish();
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        ((Activity) getContext()).setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                }
            }
        }
    }

    /**
     * Apply the orientation to the player view
     *
     * @param newConfig the new configuration of the screen
     */
    public void applyOrientation(Configuration newConfig) {
        // Meant to be called by the host from its configuration-change callback; landscape saves
        // the current params, fills the parent with no margins or padding and sets the window to
        // fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            originalLayoutParams = getLayoutParams();
            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            setLayoutParams(params);
            setPadding(0, 0, 0, 0);
            backButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.drawable.clmedia_video_shrink_video);
            ((Activity) getContext()).getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Orientations other than landscape and portrait leave the layout untouched.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (originalLayoutParams != null) {
                    setLayoutParams(originalLayoutParams);
                }

                // Same title rule as updateTitleVisibility in portrait.
                if (fullscreenTitleEnabled) {
                    titleContainer.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                fullscreenButton.setImageResource(R.drawable.clmedia_video_enlarge_video);
                ((Activity) getContext()).getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * progress is the 0–100 percentage computed by onVideoProgress, and both bars get the same
     * value.
     */
    private void updateProgress(int progress, int currentTime, int totalTime) {
        progressSeekBar.setProgress(progress);
        bottomProgressBar.setProgress(progress);
        currentTimeView.setText(TimeFormatter.format(currentTime));
        totalTimeView.setText(TimeFormatter.format(totalTime));
    }

    private void setProgressBuffered(int bufferedPercent) {
        // Negative values are ignored; onVideoProgress clamps its values to 0–100, so they never
        // reach here from there.
        if (bufferedPercent >= 0) {
            progressSeekBar.setSecondaryProgress(bufferedPercent);
            bottomProgressBar.setSecondaryProgress(bufferedPercent);
        }
    }

    /**
     * Shows the pause icon while playing and the start icon otherwise.
     */
    private void updatePlayIcon() {
        if (videoView.isPlaying()) {
            startButton.setImageResource(R.drawable.clmedia_generic_video_pause_icon);
        } else {
            startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
        }
    }

    /**
     * Requested orientations other than portrait and landscape leave the title as it is.
     */
    private void updateTitleVisibility() {
        switch (((Activity) getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (fullscreenTitleEnabled) {
                    titleContainer.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.INVISIBLE);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                titleContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showControls() {
        // Removing the pending message first restarts the timer, so only one hide is ever queued.
        hideHandler.removeMessages(0);
        updateTitleVisibility();

        // hide controls in 3 seconds.
        bottomControlLayout.setVisibility(View.VISIBLE);
        // The thin bottom bar and the full control bar take turns: one is visible while the other
        // is hidden.
        bottomProgressBar.setVisibility(View.INVISIBLE);
        startButton.setVisibility(
                loadingProgressBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        hideHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Controls the title container only by requested orientation; in both cases the start button
     * and the full bar are hidden and the thin bar is shown.
     */
    private void hideControls() {
        hideHandler.removeMessages(0);

        switch (((Activity) getContext()).getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if (fullscreenTitleEnabled) {
                    titleContainer.setVisibility(View.INVISIBLE);
                } else {
                    titleContainer.setVisibility(View.GONE);
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                titleContainer.setVisibility(View.INVISIBLE);
                break;
        }
        bottomControlLayout.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);

        startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only the time label follows the drag; the seek happens on release. For example,
            // progress 30 of max 100 with a duration of 200000 gives 0.3, so 60000 is shown.
            float percent = progress * 1.0f / seekBar.getMax();
            int currentTime = (int) (duration * percent);

            currentTimeView.setText(TimeFormatter.format(currentTime));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses during the drag so that progress callbacks do not fight the user's thumb
        // position.
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the same fraction as the label and then always resumes, even if playback was
        // paused before the drag.
        float percent = seekBar.getProgress() * 1.0f / seekBar.getMax();
        videoView.seekTo((long) (percent * duration));
        videoView.play();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_DOWN toggles the controls, but the event is consumed only when landscape is
        // requested; in portrait it returns false, so the rest of the gesture goes to views
        // beneath.
        boolean _onFullScreen = false;
        if (getContext() instanceof Activity) {
            _onFullScreen = ((Activity) getContext()).getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (bottomControlLayout.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }
        return _onFullScreen;
    }

    protected void onVideoPrepared() {
        // The offset is cleared to -1 so that later onPlay callbacks, such as after a resume, do
        // not seek again.
        if (pendingSeekPosition > 0) {
            videoView.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
        updatePlayIcon();
        onVideoPlaying();
        onVideoBufferingEnd();
        // Every ready callback re-arms the auto-hide while the controls are on screen.
        if (bottomControlLayout.getVisibility() == View.VISIBLE) {
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    protected void onVideoPaused() {
        updatePlayIcon();
        hideHandler.removeMessages(0);
    }

    protected void onVideoPlaying() {
        // Only the first playing callback after a reset records the time.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        loadingProgressBar.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
        // The start button follows the control bar, so it appears only while the controls are
        // shown.
        startButton.setVisibility(bottomControlLayout.getVisibility());
    }

    /**
     * Called once directly by startPlayback before the listener is set, so the thumbnail and
     * spinner show while the source loads.
     */
    protected void onVideoBuffering() {
        startButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(
                bottomControlLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        thumbView.setVisibility(View.VISIBLE);
    }

    /**
     * The agent is told first and fullscreen is left; with autoPlay a full stop() also resets the
     * list position and start time, otherwise only the controls and the video view are reset.
     */
    protected void onVideoCompleted() {
        if (agentListener != null) agentListener.onComplete();
        exitFullScreen();
        if (autoPlay) {
            stop();
        } else {
            startButton.setImageResource(R.drawable.clmedia_generic_video_start_icon);
            startButton.setVisibility(VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            bottomControlLayout.setVisibility(View.VISIBLE);
            if (videoView != null) {
                videoView.stop();
            }
        }
    }

    /*
     * 缓冲
     */
    protected void onVideoLoading() {
        // Unlike onVideoBuffering, this leaves the thumbnail and the thin bar alone, so a
        // mid-playback stall keeps the video frame on screen.
        startButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /*
     * 缓冲结束，视频加载完成
     */
    protected void onVideoBufferingEnd() {
        // The spinner is made INVISIBLE rather than GONE, and the start button again follows the
        // control bar.
        startButton.setVisibility(bottomControlLayout.getVisibility());
        loadingProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The parameter duration shadows the field. Progress is currentPosition*100/duration clamped
     * to 0–100, for example 45000*100/180000 = 25; a zero duration gives 100, and TIME_UNSET gives
     * 0.
     */
    protected void onVideoProgress(long currentPosition, long playedPosition, long duration) {
        if (this.duration <= 0 && duration > 0) {
            this.duration = (int) duration;
        }

        int progress = 0;
        if (currentPosition != C.TIME_UNSET && duration != C.TIME_UNSET) {
            progress = duration == 0
                    ? 100
                    : (int) Util.constrainValue((currentPosition * 100L / duration), 0L,
                    100L);
        }
        updateProgress(progress, (int) currentPosition, (int) duration);

        // The secondary bar uses the second callback value the same way, for example
        // 90000*100/180000 = 50.
        int bufferedPercent = 0;
        if (currentPosition != C.TIME_UNSET && duration != C.TIME_UNSET) {
            bufferedPercent = duration == 0
                    ? 100
                    : (int) Util.constrainValue((playedPosition * 100L / duration), 0L,
                    100L);
        }
        setProgressBuffered(bufferedPercent);
    }

    /**
     * Holds the player and a client scroll listener weakly; the client gets every callback first,
     * then the player is moved and possibly stopped.
     */
    public static class VideoScrollListener extends RecyclerView.OnScrollListener {

        WeakReference<ClVideoPlayerView> playerRef;
        WeakReference<RecyclerView.OnScrollListener> listenerRef;

        public VideoScrollListener(ClVideoPlayerView video, RecyclerView.OnScrollListener client) {
            this.playerRef = new WeakReference<>(video);
            this.listenerRef = new WeakReference<>(client);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (this.listenerRef != null && this.listenerRef.get() != null) {
                this.listenerRef.get().onScrolled(recyclerView, dx, dy);
            }

            if (this.playerRef == null) {
                return;
            }
            ClVideoPlayerView player = this.playerRef.get();
            if (player == null) {
                return;
            }

            // The player's params are cast to FrameLayout params, so it must sit in a FrameLayout.
            // Subtracting dy keeps it over its item: a topMargin of 400 with dy 30 becomes 370.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getLayoutParams();
            // 伴随滑动
            params.setMargins(params.leftMargin, params.topMargin - dy, params.rightMargin,
                    params.bottomMargin);
            player.setLayoutParams(params);
            if (player.listPosition == -1) {
                return;
            }
            // Requires a LinearLayoutManager. Scrolling down (dy > 0) stops the player once the
            // first visible position passes its item; any other dy stops it once the last visible
            // position is before the item. For example, with listPosition 3, a first visible
            // position of 4 stops it and sets it to GONE.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 不可见 隐藏
            if (dy > 0) {
                if (layoutManager.findFirstVisibleItemPosition() > player.listPosition) {
                    // stop() resets listPosition to -1, so later scrolls only shift the margins.
                    player.stop();
                    player.setVisibility(GONE);
                }
            } else {
                if (layoutManager.findLastVisibleItemPosition() < player.listPosition) {
                    player.stop();
                    player.setVisibility(GONE);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (this.listenerRef != null && this.listenerRef.get() != null) {
                this.listenerRef.get().onScrollStateChanged(recyclerView, newState);
            }
        }
    }
}
