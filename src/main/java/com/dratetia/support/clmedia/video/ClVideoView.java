/*
 * Wraps an ExoPlayer PlayerView so a caller can play one video URL at a time, streamed over OkHttp
 * through a shared disk cache, and receive play, pause, buffering, end and progress callbacks.
 * setVideoUrl builds a media source, replaces any previous player with a new one, and hooks a
 * player listener whose events both forward state and restart a self-reposting progress loop. That
 * loop runs on the view's message queue only while the view is visible and attached to a window.
 * When the view's context is a LifecycleOwner, an observer added on attach pauses and resumes
 * playback with the owner and releases the player when the owner is destroyed.
 */
package com.dratetia.support.clmedia.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.network.okhttp.RequestConfig;
import com.dratetia.support.network.okhttp.RequestConfigInterceptor;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class ClVideoView extends PlayerView {

    /**
     * Upper bound, and usual period, in milliseconds between progress callbacks; it is static, so
     * every instance shares it.
     */
    private static long updateIntervalMs = 200L;
    /**
     * Lower bound in milliseconds for the speed-scaled progress delay; each instance copies it
     * into maxDelayMs.
     */
    private static int defaultMaxDelayMs = 100;
    public static final ClVideoView.Companion Companion = new ClVideoView.Companion();
    /**
     * Set true by setVideoUrl and cleared only by stop and the ON_DESTROY handler; play and pause
     * leave it alone.
     */
    private boolean playWanted;
    /**
     * Tracks window attachment so the progress loop stops rescheduling after detach.
     */
    private boolean attached;
    private VideoStateListener listener;
    private int maxDelayMs;
    /**
     * Posted with postDelayed, and removed before every repost and on detach, so at most one copy
     * is pending.
     */
    private final Runnable progressUpdater;
    private final LifecycleObserver lifecycleObserver;

    public final void setVideoUrl(String url) {
        Uri uri = Uri.parse(url);
        MediaSource mediaSource = this.buildMediaSource(uri);
        Context context = this.getContext();
        // The old player is released before a fresh one is built, so every call starts from a new
        // player and frees the previous one's resources.
        Player previous = this.getPlayer();
        if (previous != null) {
            previous.release();
        }
        SimpleExoPlayer player = this.createPlayer(context);
        player.prepare(mediaSource);
        // Playback begins on its own once enough media is buffered.
        player.setPlayWhenReady(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                VideoStateListener stateListener;
                // ExoPlayer states are 2 buffering, 3 ready and 4 ended, and state 1, idle, sends
                // no callback. In the ready state playWhenReady chooses between onPlay and
                // onPause, so pausing a ready player reports onPause.
                switch (playbackState) {
                    case 2:
                        // buffering
                        stateListener = ClVideoView.this.listener;
                        if (stateListener != null) {
                            stateListener.onBuffering();
                        }
                        break;
                    case 3:
                        // ready
                        if (playWhenReady) {
                            stateListener = ClVideoView.this.listener;
                            if (stateListener != null) {
                                stateListener.onPlay();
                            }
                        } else {
                            stateListener = ClVideoView.this.listener;
                            if (stateListener != null) {
                                stateListener.onPause();
                            }
                        }
                        break;
                    case 4:
                        // ended
                        stateListener = ClVideoView.this.listener;
                        if (stateListener != null) {
                            stateListener.onEnded();
                        }
                }

                // Runs after every state change, including idle, so a move to ready restarts the
                // progress loop and a move to ended or idle lets it stop.
                ClVideoView.this.scheduleProgressUpdate();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                // A seek or other jump restarts the loop at once, so the listener sees the new
                // position without waiting for the pending post.
                ClVideoView.this.scheduleProgressUpdate();
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                ClVideoView.this.scheduleProgressUpdate();
            }
        });
        // Only after this does the view render and control the new player; media and listener are
        // set up first.
        this.setPlayer(player);
        this.playWanted = true;
    }

    private final MediaSource buildMediaSource(Uri uri) {
        // Each call builds a new OkHttpClient whose requests pass through a
        // RequestConfigInterceptor configured from this view's context.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Context context = this.getContext();
        RequestConfig requestConfig = new RequestConfig(context);
        Call.Factory callFactory = builder.addInterceptor(new RequestConfigInterceptor(requestConfig)).build();
        String userAgent = DeviceInfo.getUserAgent(this.getContext());
        // An empty CacheControl adds no cache directives to the HTTP requests.
        CacheControl cacheControl = new CacheControl.Builder().build();
        DataSource.Factory httpDataSourceFactory = new OkHttpDataSourceFactory(callFactory, userAgent, cacheControl);
        Cache cache = MediaCacheHolder.companion.getOrCreateCache(this.getContext());
        // Reads go to the shared disk cache first and fall back to the OkHttp source for missing
        // data, so all four source types below share one cache.
        DataSource.Factory dataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory);

        // Picks the media source type from the URL's last path segment; defaults to progressive.
        int type;
        if (uri.getLastPathSegment() != null) {
            // inferContentType looks at the file extension: "index.m3u8" gives HLS (2), and
            // "clip.mp4" gives TYPE_OTHER, which selects a progressive source.
            type = Util.inferContentType(uri.getLastPathSegment());
        } else {
            type = C.TYPE_OTHER;
        }

        MediaSource mediaSource;
        switch (type) {
            // Case values follow ExoPlayer's C constants: 0 is DASH, 1 SmoothStreaming and 2 HLS.
            case 0:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case 1:
                mediaSource = new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                break;
            default:
                // This exception propagates out of setVideoUrl before the old player is released,
                // so the current video keeps playing.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    private final SimpleExoPlayer createPlayer(Context context) {
        // Adaptive track selection lets the player switch between renditions of an adaptive stream
        // as bandwidth changes.
        ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, new DefaultRenderersFactory(context)).setTrackSelector(trackSelector).build();
        // repeat mode off
        player.setRepeatMode(0);
        return player;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = this.getContext();
        // Only a context that is itself a LifecycleOwner is followed; a wrapped context registers
        // nothing, and playback then ignores the owner's pause and resume.
        LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this.lifecycleObserver);
            }
        }

        // Clearing attached makes scheduleProgressUpdate a no-op, and removing the pending
        // runnable ends the loop; the player itself is kept, not released.
        this.attached = false;
        this.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = this.getContext();
        LifecycleOwner owner = context instanceof LifecycleOwner ? (LifecycleOwner) context : null;
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                // addObserver brings the observer up to the owner's current state, so attaching
                // under an already resumed owner fires onResume and sets playWhenReady.
                lifecycle.addObserver(this.lifecycleObserver);
            }
        }

        this.attached = true;
    }

    private final boolean isViewVisible() {
        // 0 is View.VISIBLE, so INVISIBLE or GONE halts the progress loop.
        return this.getVisibility() == 0;
    }

    /**
     * Reports progress and decides when to run again; with no listener it still reschedules. While
     * ready and playing it posts after a speed-scaled delay; when buffering, or ready but paused,
     * it posts after updateIntervalMs; when ended or idle, or with no player, it posts nothing, so
     * a later player event must restart it.
     */
    private final void scheduleProgressUpdate() {
        if (this.isViewVisible() && this.attached) {
            Player current = this.getPlayer();
            Integer percentage;
            if (current != null) {
                percentage = PlayerExtensionsKt.getCurrentPercentage(current);
            } else {
                percentage = null;
            }

            current = this.getPlayer();
            if (current != null) {
                current.getBufferedPercentage();
            }

            VideoStateListener stateListener = this.listener;
            if (stateListener != null) {
                current = this.getPlayer();
                // A missing player reports 0 for each value; an unknown duration arrives as
                // ExoPlayer returns it.
                long currentPosition = current != null ? current.getCurrentPosition() : 0L;
                current = this.getPlayer();
                long bufferedPosition = current != null ? current.getBufferedPosition() : 0L;
                current = this.getPlayer();
                long duration = current != null ? current.getDuration() : 0L;
                stateListener.onProgress(currentPosition, bufferedPosition, duration);
            }

            // Clearing any pending post first keeps a single runnable queued, even when player
            // events call this between posts.
            this.removeCallbacks(this.progressUpdater);
            Integer playbackState;
            if (this.getPlayer() == null) {
                // No player counts as idle (1), which stops the loop below.
                playbackState = 1;
            } else {
                current = this.getPlayer();
                if (current != null) {
                    playbackState = current.getPlaybackState();
                } else {
                    playbackState = null;
                }
            }

            if (playbackState != null && playbackState == 3) {
                current = this.getPlayer();
                if (current != null && current.getPlayWhenReady()) {
                    if (percentage != null) {
                        // percentage runs from 0 to 100, so 1000 - percentage is 900 to 1000 and
                        // the minimum is updateIntervalMs; at 40 percent, min(200, 960) is 200.
                        long delayMs = Math.min(updateIntervalMs, 1000 - percentage % 1000);
                        Float speed = null;
                        current = this.getPlayer();
                        if (current != null) {
                            PlaybackParameters parameters = current.getPlaybackParameters();
                            if (parameters != null) {
                                speed = parameters.speed;
                            }
                        }

                        // Scaled by playback speed and kept between maxDelayMs and updateIntervalMs.
                        delayMs = Util.constrainValue(speed != null ? (long) (delayMs / speed) : updateIntervalMs,
                                maxDelayMs, updateIntervalMs);
                        // At speed 2.0 the 200 ms delay becomes 100 and stays 100 after clamping;
                        // at 0.5 it becomes 400 and is clamped to 200, so faster playback gets
                        // more frequent updates.
                        this.postDelayed(this.progressUpdater, delayMs);
                    }
                    // When percentage is null nothing is posted, yet the method still returns
                    // here.
                    return;
                }
            }

            // Ended (4) and idle (1) end the loop; buffering and ready-but-paused keep polling at
            // updateIntervalMs.
            if ((playbackState == null || playbackState != 4) && (playbackState == null || playbackState != 1)) {
                this.postDelayed(this.progressUpdater, updateIntervalMs);
            }
        }
    }

    /**
     * True only in the ready state with playWhenReady set; a missing player counts as idle, so
     * buffering, paused or absent all give false.
     */
    public final boolean isPlaying() {
        int playbackState;
        if (this.getPlayer() == null) {
            playbackState = 1;
        } else {
            Player player = this.getPlayer();
            if (player != null) {
                playbackState = player.getPlaybackState();
            } else {
                playbackState = 1;
            }
        }

        if (playbackState == 3) {
            Player player = this.getPlayer();
            if (player != null && player.getPlayWhenReady()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The player is stopped but not released, and it stays set on the view; playWanted is cleared.
     */
    public final void stop() {
        Player player = this.getPlayer();
        if (player != null) {
            player.stop();
        }

        this.playWanted = false;
    }

    /**
     * Only sets playWhenReady, so playback starts once the player is ready; playWanted is not
     * changed, and there is no effect without a player.
     */
    public final void play() {
        Player player = this.getPlayer();
        if (player != null) {
            player.setPlayWhenReady(true);
        }

    }

    public final void pause() {
        Player player = this.getPlayer();
        if (player != null) {
            player.setPlayWhenReady(false);
        }

    }

    /**
     * Returns progress as a 0 to 100 percentage from getCurrentPercentage, not a time, and 0 with
     * no player.
     */
    public final int getCurrentPosition() {
        int position;
        Player player = this.getPlayer();
        if (player != null) {
            position = PlayerExtensionsKt.getCurrentPercentage(player);
        } else {
            position = 0;
        }

        return position;
    }

    public final boolean isPlayWanted() {
        return this.playWanted;
    }

    /**
     * Position is in milliseconds; without a player nothing happens.
     */
    public final void seekTo(long positionMs) {
        Player player = this.getPlayer();
        if (player != null) {
            player.seekTo(positionMs);
        }

    }

    /**
     * Callbacks read this field on every event and null-check it, so null silences them and a new
     * listener takes effect at the next event.
     */
    public final void setListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public ClVideoView(Context context) {
        this(context, null, 0);
    }

    public ClVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each instance starts with the shared default lower bound for the progress delay.
        this.maxDelayMs = defaultMaxDelayMs;
        this.progressUpdater = new Runnable() {
            @Override
            public final void run() {
                ClVideoView.this.scheduleProgressUpdate();
            }
        };
        // Its annotated methods run on the owner's events once onAttachedToWindow registers it.
        this.lifecycleObserver = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public final void onResume() {
                Player player = ClVideoView.this.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(true);
                }

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onPause() {
                Player player = ClVideoView.this.getPlayer();
                if (player != null) {
                    player.setPlayWhenReady(false);
                }

            }

            // The observer unregisters itself, releases and detaches the player and clears
            // playWanted, so the view holds no player until setVideoUrl runs again.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestroy(LifecycleOwner owner) {
                if (owner != null) {
                    Lifecycle lifecycle = owner.getLifecycle();
                    if (lifecycle != null) {
                        lifecycle.removeObserver(this);
                    }
                }

                Player player = ClVideoView.this.getPlayer();
                if (player != null) {
                    player.release();
                    ClVideoView.this.setPlayer(null);
                }

                ClVideoView.this.playWanted = false;
            }
        };
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * onProgress receives position, buffered position and duration in milliseconds, as the player
     * reports them.
     */
    public interface VideoStateListener {
        void onPlay();

        void onPause();

        void onBuffering();

        void onEnded();

        void onProgress(long position, long bufferedPosition, long duration);
    }
}
