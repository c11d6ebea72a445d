/*
 * Progress bar that shows a bound ExoPlayer's playback and buffered percentages and reports start,
 * end and watch-time events to EventTracker under the tag given with the player. updateProgress
 * polls the player and reposts itself through TimerProgressTask while playback can advance. It
 * stops when the view is hidden or detached, when the player is idle or ended, or when the host
 * lifecycle is below STARTED. Attaching registers a TimerPlaybackObserver and resets watch timing.
 * Detaching unregisters it, stops polling and reports the bucketed play time.
 */
package com.dratetia.libries.clvideolist.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.libries.clvideolist.helper.EventTracker;
import com.dratetia.libries.clvideolist.helper.ProgressHelper;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

public final class TimerProgress extends ProgressBar {

    // 更新周期
    private static long updateIntervalMillis = 200;

    // 最小刷新间隔
    private static int defaultDelayMillis = 100;

    public static final Companion Companion = new Companion(null);

    // 贴入的stats标签
    private String statsTag;

    /**
     * These static accessors let TimerPlaybackObserver read and change the private timing fields
     * and reach the player.
     */
    public static final long getSegmentStartTime(TimerProgress timerProgress) {
        return timerProgress.segmentStartTime;
    }

    public static final void setSegmentStartTime(TimerProgress timerProgress, long value) {
        timerProgress.segmentStartTime = value;
    }

    public static final Player getPlayer(TimerProgress timerProgress) {
        return timerProgress.player;
    }

    public static final void setTotalPlayedMillis(TimerProgress timerProgress, long value) {
        timerProgress.totalPlayedMillis = value;
    }

    public static final long getTotalPlayedMillis(TimerProgress timerProgress) {
        return timerProgress.totalPlayedMillis;
    }

    private long segmentStartTime;

    private long totalPlayedMillis;

    /**
     * Lower bound for the delay between polls while playing; updateIntervalMillis is the upper
     * bound.
     */
    private int delayMillis = defaultDelayMillis;

    private Player player;

    private boolean attached;

    /**
     * Starts true, so the first progress value in the 0 to 20 range reports a start. Start and end
     * events then alternate, one of each per pass through the video.
     */
    private boolean endReported = true;

    public final void bindPlayer(Player player, String statsTag) {
        Intrinsics.checkNotNullParameter(player, "player");
        this.player = player;
        this.statsTag = statsTag;
    }

    public final void updateProgress() {
        // Returns without reposting, so polling stops until something calls updateProgress again.
        if (!isVisibleNow() || !attached)
            return;
        // States follow the Player constants: 1 idle, 2 buffering, 3 ready, 4 ended. With no
        // player, the state counts as idle.
        int state = player != null ? player.getPlaybackState() : 1;

        LifecycleOwner lifecycleOwner = null;
        if (!(getContext() instanceof LifecycleOwner)) {
            lifecycleOwner = null;
        } else {
            lifecycleOwner = (LifecycleOwner) getContext();
        }
        if (lifecycleOwner != null) {
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            if (lifecycle != null) {
                Lifecycle.State currentState = lifecycle.getCurrentState();
                if (currentState != null) {
                    // 页面不在前台时暂停播放
                    if (!currentState.isAtLeast(Lifecycle.State.STARTED) && state == 3 && player != null && player.getPlayWhenReady()) {
                        if (player != null) {
                            player.setPlayWhenReady(false);
                            return;
                        }
                        return;
                    }
                }
            }
        }

        Integer intProgressMs = null;
        if (player != null) {
            intProgressMs = ProgressHelper.getCurrentPercentage(player);
        }
        Integer intBufferedPlayMs = null;
        if (player != null) {
            intBufferedPlayMs = player.getBufferedPercentage();
        }

        setProgress(intProgressMs != null ? intProgressMs : 0);
        setSecondaryProgress(intBufferedPlayMs != null ? intBufferedPlayMs : 0);

        // The end range 90 to 100 and the start range 0 to 20 don't overlap, so one call reports
        // at most one event.
        if (getProgress() >= 90 && 100 >= getProgress()) {
            if (!endReported) {
                endReported = true;
                EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_end_new", statsTag);
            }
        }

        if (getProgress() >= 0 && 20 >= getProgress()) {
            if (endReported) {
                endReported = false;
                EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_start_new", statsTag);
            }
        }

        // Clears any pending poll so that at most one task is queued at a time.
        removeCallbacks(progressTask);

        if (state == 3 && player != null && player.getPlayWhenReady()) {
            long timeToNextUpdate = updateIntervalMillis;
            if (intProgressMs != null) {
                // Example: a progress value of 45 gives 1000 - 45 = 955, so the 200 ms cap wins.
                // At speed 2.0 that halves to 100, which stays within 100 to 200. At speed 0.5 it
                // doubles to 400 and is clamped to 200.
                long playbackProgressInterval = 1000 - intProgressMs % 1000;
                long adjustedInterval = Math.min(timeToNextUpdate, playbackProgressInterval);
                Float speed = null;
                if (player != null) {
                    PlaybackParameters playbackParameters = player.getPlaybackParameters();
                    if (playbackParameters != null) {
                        speed = playbackParameters.speed;
                    }
                }
                long adjustedIntervalAdjustedSpeed = speed != null ? (long) (adjustedInterval / speed) : updateIntervalMillis;
                long delayMs = Util.constrainValue(adjustedIntervalAdjustedSpeed, (long) delayMillis, updateIntervalMillis);
                postDelayed(progressTask, delayMs);
            }
            return;
        }
        // Ended or idle playback needs no polling. Buffering, or ready but paused, is polled every
        // 200 ms until the state changes.
        if (state == 4 || state == 1) {
            return;
        }
        postDelayed(progressTask, updateIntervalMillis);
    }

    private final void reportPlayTime() {
        if (!isVisibleNow() || !attached)
            return;

        // Watch time is the stored total plus the time since segmentStartTime. For example, a
        // 25,000 ms total plus 7,000 ms current gives 32 s, reported with the prefix 3_. Under one
        // second, nothing is reported.
        long currentSegmentDuration = System.currentTimeMillis() - segmentStartTime;
        long totalWatchedMillis = totalPlayedMillis + currentSegmentDuration;
        float watchedSeconds = (float) totalWatchedMillis / 1000.0f;

        if (watchedSeconds >= 1.0f && watchedSeconds <= 10.0f) {
            EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_time_new", "1_" + statsTag);
        }
        if (watchedSeconds > 10.0f && watchedSeconds <= 30.0f) {
            EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_time_new", "2_" + statsTag);
        }
        if (watchedSeconds > 30.0f && watchedSeconds <= 60.0f) {
            EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_time_new", "3_" + statsTag);
        }
        if (watchedSeconds > 60.0f) {
            EventTracker.INSTANCE.trackEvent(getContext(), "cl_shortvideo_play_time_new", "4_" + statsTag);
        }
    }

    private final Runnable progressTask;

    private final TimerPlaybackObserver lifecycleObserver;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Context context = this.getContext();
        if (!(context instanceof LifecycleOwner)) {
            context = null;
        }
        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        Lifecycle lifecycle = lifecycleOwner != null ? lifecycleOwner.getLifecycle() : null;
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
        this.attached = true;
        // Each attach starts a fresh measurement: the total is cleared and the segment is timed
        // from now. Because the start is now nonzero, the observer's resume and pause bookkeeping
        // also becomes active.
        this.segmentStartTime = System.currentTimeMillis();
        this.totalPlayedMillis = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Context context = this.getContext();
        if (!(context instanceof LifecycleOwner)) {
            context = null;
        }
        LifecycleOwner lifecycleOwner = (LifecycleOwner) context;
        Lifecycle lifecycle = lifecycleOwner != null ? lifecycleOwner.getLifecycle() : null;
        if (lifecycle != null) {
            lifecycle.removeObserver(lifecycleObserver);
        }

        setProgress(0);
        setSecondaryProgress(0);
        // Reporting must come before attached is cleared, because reportPlayTime returns early
        // when the view is not attached.
        this.reportPlayTime();
        this.attached = false;
        removeCallbacks(progressTask);
    }

    private final boolean isVisibleNow() {
        return this.getVisibility() == View.VISIBLE;
    }

    public TimerProgress(Context context) {
        super(context);
        // Every constructor creates the task and the observer, since both fields are final and
        // each constructor must assign them.
        progressTask = (Runnable) new TimerProgressTask(this);
        lifecycleObserver = new TimerPlaybackObserver(this);
    }

    public TimerProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressTask = (Runnable) new TimerProgressTask(this);
        lifecycleObserver = new TimerPlaybackObserver(this);
    }

    public TimerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressTask = (Runnable) new TimerProgressTask(this);
        lifecycleObserver = new TimerPlaybackObserver(this);
    }

    public TimerProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        progressTask = (Runnable) new TimerProgressTask(this);
        lifecycleObserver = new TimerPlaybackObserver(this);
    }

    public static final class Companion {
        private Companion() {}
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
