/*
 * Shows one audio clip as a play/pause button, a seek bar and elapsed and total time labels, and
 * drives a ProgressMediaPlayer from them. setData stores the clip url and shows its length. A
 * click either toggles the clip already loaded under that url, or stops the player and prepares
 * the new url asynchronously, and the prepared callback sets the bar's range in milliseconds.
 * Player callbacks push progress into the bar and label only while the refresh flag is true, which
 * touches and seek-bar tracking clear during a drag. The window is kept awake while playing, and
 * detaching from the window releases the player while attaching creates a new one.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;

import java.util.Objects;

/**
 * 音频播放控件
 */
public final class ClMusicPlayerView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private String url;
    private SeekBar seekBar;
    private TextView startTime;
    private TextView allTime;
    private ImageView action;

    /**
     * Set to null in onDetachedFromWindow and recreated in onAttachedToWindow, so most uses check
     * for null; its name holds the url it was last prepared with.
     */
    private ProgressMediaPlayer player = new ProgressMediaPlayer();

    public ClMusicPlayerView(Context context) {
        this(context, null);
    }

    public ClMusicPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClMusicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain the mSeekbar, start_time, all_time and action views, because
        // initViews looks them up right after inflation.
        inflate(context, R.layout.clcom_music_layout, this);
        initViews();
    }

    private void initViews() {
        seekBar = findViewById(R.id.mSeekbar);
        startTime = findViewById(R.id.start_time);
        allTime = findViewById(R.id.all_time);
        action = findViewById(R.id.action);

        // The bar stays disabled until togglePlayPause runs, so it cannot be dragged before a clip
        // is prepared.
        setSeekBarEnable(false);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a url from setData there is nothing to play, so the click is ignored.
                if (url == null || url.isBlank()) {
                    return;
                }
                setActionStatus(true);
                // The button stays disabled while a request is in flight, so repeated taps cannot
                // start a second prepare; togglePlayPause, onPrepared, onSelect or the error
                // listener enable it again.
                setPlayEnable(false);
                try {
                    if (player != null) {
                        // A matching player name means this clip is already loaded and only needs
                        // toggling; any other url needs a stop and a fresh prepare.
                        if (TextUtils.equals(url, player.getName())) {
                            togglePlayPause();
                        } else {
                            player.stopTracking();
                            prepareAndPlay();
                        }
                    }
                } catch (Exception e) {
                    // On failure the button is enabled again so the user can retry.
                    setPlayEnable(true);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                Integer action = motionEvent != null ? motionEvent.getAction() : null;
                // MotionEvent action 0 is ACTION_DOWN and 2 is ACTION_MOVE. While a finger is down
                // or moving, refresh is false so player progress does not fight the drag; up,
                // cancel or a null event set it back to true.
                if ((action == null || action != 0) && (action == null || action != 2)) {
                    refresh = true;
                } else {
                    refresh = false;
                }
                // Returning false lets the SeekBar still handle the touch itself.
                return false;
            }
        });
    }

    /**
     * Registers the three player callbacks again; it runs before each prepare and on reattach.
     */
    private void setupPlayerListeners() {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the elapsed label shows the full duration, so 125000 ms shows
                    // 02:05.
                    setTimeText(startTime, player.getDuration());
                    setActionStatus(false);
                    allowScreenOff();
                }
            });
        }

        if (player != null) {
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    setPlayEnable(true);
                    setSeekBarEnable(false);
                    if (player != null) {
                        player.stopTracking();
                    }
                    setActionStatus(false);
                    allowScreenOff();
                    // Returning false leaves the error unhandled, so MediaPlayer also calls the
                    // completion listener afterwards.
                    return false;
                }
            });
        }
        if (player != null) {
            player.setCallback(new SelectionCallback() {
                @Override
                public void onSelectWithCount(int index, String path, int millTime) {
                    if (url == null || url.isBlank()) {
                        return;
                    }
                    // Reports for another path are ignored, and while refresh is false the user's
                    // drag owns the bar; millTime is in milliseconds, the same unit as the bar's
                    // max set in onPrepared.
                    if (Objects.equals(url, path) && refresh) {
                        setTimeText(startTime, millTime);
                        seekBar.setProgress(millTime);
                    }
                }

                @Override
                public void onSelect(int index, String path) {
                    // Returns the button to its idle icon, enables it and lets the screen sleep.
                    setActionStatus(false);
                    setPlayEnable(true);
                    allowScreenOff();
                }

                @Override
                public void onCancel(int index, String path) {

                }
            });
        }

    }

    /**
     * media.duration is a string of whole seconds, and a non-numeric value makes Integer.parseInt
     * throw out of this method. For example "90" becomes 90000 ms and shows 01:30, while blank,
     * zero or negative shows 00:00. The bar and elapsed label are reset, but the player is left
     * alone.
     */
    public final void setData(final ForumTopicModel.SoundModel media) {
        url = media.url;
        if (media.duration == null || media.duration.isBlank()) {
            allTime.setText("00:00");

        } else {
            int duration = Integer.parseInt(media.duration);
            if (duration > 0) {
                setTimeText(allTime, duration * 1000);
            } else {
                allTime.setText("00:00");
            }
        }
        seekBar.setProgress(0);
        startTime.setText("00:00");
    }

    /**
     * Formats milliseconds as mm:ss, truncated to whole seconds: ms holds the seconds within the
     * minute and second holds the minutes, so 125999 gives time 125, ms 5, second 2 and "02:05".
     * Minutes never wrap into hours, so 3725000 shows "62:05".
     */
    public final void setTimeText(TextView textView, int duration) {
        String arg = "%s%02d:%02d";
        int time = duration / 1000;
        int ms = time % 60;
        int second = time / 60;
        String format = String.format(arg, "", second, ms);
        textView.setText(format);
    }

    private void togglePlayPause() {
        // The listener hears every toggle before the player's state changes.
        if (musicListener != null) {
            musicListener.onToggle();
        }
        // Reaching here means the clip is prepared, so seeking and the button are enabled.
        setSeekBarEnable(true);
        setPlayEnable(true);
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.pauseTracking();
                    setActionStatus(false);
                    allowScreenOff();
                } else {
                    player.startTracking();
                    setActionStatus(true);
                    keepScreenOn();
                }
            }
        } catch (Exception e) {
            // If the player throws, the view falls back to its idle icon and lets the screen
            // sleep.
            setActionStatus(false);
            allowScreenOff();
        }
    }

    private void setActionStatus(boolean isPlay) {
        // Callers pass true when playback is running or requested and false when idle.
        action.setImageResource(isPlay ? R.drawable.clcom_svg_start_warper : R.drawable.clcom_svg_pause_warper);
    }

    public final void play() {
        if (player != null) {
            try {
                player.stopTracking();
            } catch (Throwable ignored) {
            }
        }
    }

    public final void pause() {
        try {
            // The icon is reset first, so it changes even if the player call below throws and the
            // rest is skipped.
            setActionStatus(false);
            player.pauseTracking();
            allowScreenOff();
        } catch (Throwable ignored) {
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                player.stopTracking();
                // Unlike pause, the icon is left as it is.
                allowScreenOff();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null removes it.
     */
    public final void setMusicLinstener(PlayToggleListener musicListener) {
        this.musicListener = musicListener;
    }

    //播放按钮切换可用状态
    private void setPlayEnable(boolean enable) {
        action.setEnabled(enable);
    }

    //seekBar切换状态
    private void setSeekBarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    private void prepareAndPlay() {
        try {
            setupPlayerListeners();
            if (player != null) {
                // The name is set first so the click handler and onAttachedToWindow can later
                // match it against url.
                player.setName(url);
                player.setDataSource(url);
                // prepareAsync returns at once, and the duration is only read inside onPrepared.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The bar's max is the duration in milliseconds, so progress values and
                        // seekTo positions share that unit.
                        seekBar.setMax(player.getDuration());
                        setTimeText(allTime, player.getDuration());
                        // When isAutoPlay returns false, togglePlayPause starts playback and
                        // enables the bar; otherwise only the button is enabled.
                        if (!player.isAutoPlay()) {
                            togglePlayPause();
                        } else {
                            setPlayEnable(true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            setPlayEnable(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            // The player is released when the view leaves the window.
            player.releaseAll();
            // With player null, onAttachedToWindow builds a fresh player if the view is attached
            // again.
            player = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A released player is replaced by a new one, so an earlier clip must be loaded again by a
        // click.
        if (player == null) {
            player = new ProgressMediaPlayer();
            setActionStatus(false);
            return;
        }
        try {
            // Playback is reconnected only if this same clip is still playing, and the callbacks
            // are registered again before resuming.
            if (player.isPlaying() && Objects.equals(player.getName(), url)) {
                setupPlayerListeners();
                player.resumeTracking();
            } else {
                setActionStatus(false);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The setProgress calls from the progress callback also arrive here
        // with fromUser false and are skipped, so they start no seek of their own.
        if (fromUser && seekBar != null) {
            if (player != null) {
                player.seekTo(seekBar.getProgress());
            }
            setTimeText(startTime, seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops callback updates of the bar during a drag; onStopTrackingTouch turns them back on.
        refresh = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        refresh = true;
    }

    public final boolean getRefesh() {
        return refresh;
    }

    private void keepScreenOn() {
        Context context = getContext();
        // Only an AppCompatActivity context has its window flagged; any other context is skipped
        // without effect.
        AppCompatActivity activity = (context instanceof AppCompatActivity)
                ? ((AppCompatActivity) context) : null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    private void allowScreenOff() {
        Context context = getContext();
        AppCompatActivity activity = (context instanceof AppCompatActivity)
                ? ((AppCompatActivity) context) : null;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public interface PlayToggleListener {
        void onToggle();
    }

    private ClMusicPlayerView.PlayToggleListener musicListener;
    /**
     * True lets player progress move the bar; it is false while the user touches or drags it.
     */
    private boolean refresh = true;
}
