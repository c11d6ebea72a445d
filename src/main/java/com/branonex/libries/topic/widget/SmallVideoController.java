/*
 * Drives a short-video player through a play/pause button, a seek bar and a countdown label, with
 * the actual playback done by five Kotlin function callbacks. setCallbacks must run before any
 * click, drag or onPlaybackFinished, because each callback access throws while its field is still
 * null. playStatus decides what the next button click does. A user drag moves it to PREVIEWATTIME,
 * clicks toggle PLAY and PAUSE, and onPlaybackFinished moves it to PLAYFINISH. The seek bar's max
 * and progress are read as milliseconds when the label is updated.
 */
package com.branonex.libries.topic.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branonex.libries.send.R;

/**
 * Registers itself as its own seek bar listener, so progress changes from code and from the user
 * both pass through onProgressChanged.
 */
public final class SmallVideoController extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    public final ImageView getPlayButton() {
        return this.playButtonImage;
    }

    /**
     * Flipped after every button click and set to false by onPlaybackFinished.
     */
    private boolean clickable = true;
    public final boolean isClickableState() {
        return this.clickable;
    }

    public final void setClickableState(boolean value) {
        this.clickable = value;
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException, naming the callback, when setCallbacks
     * has not run yet. The other three getters behave the same way.
     */
    public final Function0 getPauseCallback() {
        Function0 callback = this.pauseCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onPause");
        }

        return callback;
    }

    public final Function0 getRePlayCallback() {
        Function0 callback = this.rePlayCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onRestartPlay");
        }

        return callback;
    }

    public final Function0 getPlayCallback() {
        Function0 callback = this.playCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onPlay");
        }

        return callback;
    }

    /**
     * Returns the onStartPlayAtTime callback, which is held in the field named playButton.
     */
    public final Function1 getStartPlayAtTimeCallback() {
        Function1 callback = this.playButton;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onStartPlayAtTime");
        }

        return callback;
    }

    private SeekBar seekBar;
    private TextView totalTimeText;
    private FrameLayout playButtonContainer;
    private ImageView playButtonImage;
    private Function0<Unit> playCallback;
    private Function0<Unit> rePlayCallback;
    private Function0<Unit> pauseCallback;
    private Function1<? super Integer, Unit> seekCallback;
    /**
     * The last seek bar value the user dragged to. A click in PREVIEWATTIME passes it to the
     * start-at-time callback.
     */
    private long previewPosition;
    private Function1<? super Long, Unit> playButton;
    /**
     * Every constructor starts this at PLAY, so the first click pauses.
     */
    private SmallVideoController.PlayStatus playStatus;

    public final long getPreviewPosition() {
        return this.previewPosition;
    }

    public final SmallVideoController.PlayStatus getMPlayStatus() {
        return this.playStatus;
    }

    public final void setMPlayStatus(SmallVideoController.PlayStatus status) {
        Intrinsics.checkNotNullParameter(status, "<set-?>");
        this.playStatus = status;
    }

    /**
     * Resets the label and sets PLAYFINISH, so the next click calls the replay callback. The pause
     * callback is also invoked.
     */
    public final void onPlaybackFinished() {
        this.clickable = false;
        this.totalTimeText.setText((CharSequence)"00:00");
        this.playStatus = SmallVideoController.PlayStatus.PLAYFINISH;
        this.playButtonImage.setImageResource(R.drawable.ic_play);
        Function0<Unit> pause = this.pauseCallback;
        if (pause == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onPause");
        }

        pause.invoke();
    }

    /**
     * Each argument is checked for null before any field is set, so a null argument throws and
     * leaves all earlier callbacks unchanged.
     */
    public final void setCallbacks(Function0<Unit> onPause,
                                   Function0<Unit> onPlay,
                                   Function1<? super Integer, Unit> onSeek,
                                   Function0<Unit> onRePlay,
                                   Function1<? super Long, Unit> onStartPlayAtTime) {
        Intrinsics.checkNotNullParameter(onPause, "onPause");
        Intrinsics.checkNotNullParameter(onPlay, "onPlay");
        Intrinsics.checkNotNullParameter(onSeek, "onSeek");
        Intrinsics.checkNotNullParameter(onRePlay, "onRePlay");
        Intrinsics.checkNotNullParameter(onStartPlayAtTime, "onStartPlayAtTime");
        this.pauseCallback = onPause;
        this.playCallback = onPlay;
        this.rePlayCallback = onRePlay;
        this.seekCallback = onSeek;
        this.playButton = onStartPlayAtTime;
    }

    /**
     * A change made from code reaches onProgressChanged with fromUser false. Only the label
     * updates, and no callback runs.
     */
    public final void setProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    /**
     * The long is narrowed to int, so max must fit in the int range.
     */
    public final void setMaxProgress(long max) {
        Log.d("Video", "视频总时间:" + max);
        this.seekBar.setMax((int)max);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Builds a debug line and prints it to standard output.
        String tag = "====max" + (bar != null ? bar.getMax() : null) + "==========progress:===" + progress;
        System.out.println(tag);
        if (bar != null) {
            // The label counts down by showing max minus progress. For example, max 15000 and
            // progress 3200 give 11800 ms, which shows as "00:12".
            this.updateTimeText(bar.getMax() - progress);
        }

        // Only a user drag pauses playback, stores the new position, and sets PREVIEWATTIME so the
        // next click resumes from that point. Pause is invoked before seek.
        if (fromUser) {
            this.previewPosition = (long)progress;
            this.playStatus = SmallVideoController.PlayStatus.PREVIEWATTIME;
            this.playButtonImage.setImageResource(R.drawable.ic_play);
            Function0<Unit> pause = this.pauseCallback;
            if (pause == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onPause");
            }

            pause.invoke();
            Function1<? super Integer, Unit> seek = this.seekCallback;
            if (seek == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onSeek");
            }

            seek.invoke(progress);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Rounds milliseconds to whole seconds with Math.rint, which rounds halves to even: 2500 gives
     * 2 and 3500 gives 4. The minutes field is always written as "00", and values under 10 get a
     * leading zero, so 9499 shows "00:09" and 10000 shows "00:10".
     */
    private final void updateTimeText(int remaining) {
        double millis = (double)remaining;
        double divisor = (double)1000.0F;
        Double.isNaN(millis);
        int seconds = (int)Math.rint(millis / divisor);
        if (seconds > 9) {
            this.totalTimeText.setText((CharSequence)("00:" + seconds));
        } else {
            this.totalTimeText.setText((CharSequence)("00:0" + seconds));
        }

    }

    /**
     * All three constructors run the same steps apart from the super call, so any change must be
     * made in each of them. Each one inflates the layout, binds four views, attaches the seek
     * listener and installs the button handler.
     */
    public SmallVideoController(Context context) {
        super(context);
        this.playStatus = SmallVideoController.PlayStatus.PLAY;
        inflate(this.getContext(), R.layout.layout_video_controll, (ViewGroup)this);
        View view = this.findViewById(R.id.iv_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById<ImageView>(R.id.iv_pause_play)");
        this.playButtonImage = (ImageView)view;
        view = this.findViewById(R.id.fl_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.fl_pause_play)");
        this.playButtonContainer = (FrameLayout)view;
        view = this.findViewById(R.id.tv_total_time);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_total_time)");
        this.totalTimeText = (TextView)view;
        view = this.findViewById(R.id.seekbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.seekbar)");
        this.seekBar = (SeekBar)view;
        this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
        this.playButtonContainer.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                // PAUSE and PLAY swap the icon and status and call play or pause. PREVIEWATTIME
                // starts at previewPosition, and PLAYFINISH calls replay. These two only change
                // the icon, leaving playStatus as it was.
                switch(SmallVideoController.this.getMPlayStatus()) {
                    case PREVIEWATTIME:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getStartPlayAtTimeCallback().invoke(SmallVideoController.this.getPreviewPosition());
                        break;
                    case PAUSE:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getPlayCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PLAY);
                        break;
                    case PLAY:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_play);
                        SmallVideoController.this.getPauseCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PAUSE);
                        break;
                    case PLAYFINISH:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getRePlayCallback().invoke();
                }

                SmallVideoController.this.isClickableState();
                SmallVideoController.this.setClickableState(!SmallVideoController.this.isClickableState());
            }
        }));
    }

    /**
     * Matches the single-argument constructor except for the super call with attrs.
     */
    public SmallVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.playStatus = SmallVideoController.PlayStatus.PLAY;
        inflate(this.getContext(), R.layout.layout_video_controll, (ViewGroup)this);
        View view = this.findViewById(R.id.iv_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById<ImageView>(R.id.iv_pause_play)");
        this.playButtonImage = (ImageView)view;
        view = this.findViewById(R.id.fl_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.fl_pause_play)");
        this.playButtonContainer = (FrameLayout)view;
        view = this.findViewById(R.id.tv_total_time);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_total_time)");
        this.totalTimeText = (TextView)view;
        view = this.findViewById(R.id.seekbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.seekbar)");
        this.seekBar = (SeekBar)view;
        this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
        this.playButtonContainer.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                switch(SmallVideoController.this.getMPlayStatus()) {
                    case PREVIEWATTIME:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getStartPlayAtTimeCallback().invoke(SmallVideoController.this.getPreviewPosition());
                        break;
                    case PAUSE:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getPlayCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PLAY);
                        break;
                    case PLAY:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_play);
                        SmallVideoController.this.getPauseCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PAUSE);
                        break;
                    case PLAYFINISH:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getRePlayCallback().invoke();
                }

                SmallVideoController.this.isClickableState();
                SmallVideoController.this.setClickableState(!SmallVideoController.this.isClickableState());
            }
        }));
    }

    /**
     * Matches the other constructors except for the super call with attrs and defStyleAttr.
     */
    public SmallVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.playStatus = SmallVideoController.PlayStatus.PLAY;
        inflate(this.getContext(), R.layout.layout_video_controll, (ViewGroup)this);
        View view = this.findViewById(R.id.iv_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById<ImageView>(R.id.iv_pause_play)");
        this.playButtonImage = (ImageView)view;
        view = this.findViewById(R.id.fl_pause_play);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.fl_pause_play)");
        this.playButtonContainer = (FrameLayout)view;
        view = this.findViewById(R.id.tv_total_time);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tv_total_time)");
        this.totalTimeText = (TextView)view;
        view = this.findViewById(R.id.seekbar);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.seekbar)");
        this.seekBar = (SeekBar)view;
        this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
        this.playButtonContainer.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                switch(SmallVideoController.this.getMPlayStatus()) {
                    case PREVIEWATTIME:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getStartPlayAtTimeCallback().invoke(SmallVideoController.this.getPreviewPosition());
                        break;
                    case PAUSE:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getPlayCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PLAY);
                        break;
                    case PLAY:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_play);
                        SmallVideoController.this.getPauseCallback().invoke();
                        SmallVideoController.this.setMPlayStatus(SmallVideoController.PlayStatus.PAUSE);
                        break;
                    case PLAYFINISH:
                        SmallVideoController.this.getPlayButton().setImageResource(R.drawable.ic_pause);
                        SmallVideoController.this.getRePlayCallback().invoke();
                }

                SmallVideoController.this.isClickableState();
                SmallVideoController.this.setClickableState(!SmallVideoController.this.isClickableState());
            }
        }));
    }

    /**
     * The button state machine. PLAYFINISH comes from onPlaybackFinished, PREVIEWATTIME from a
     * user drag, and PAUSE and PLAY from button clicks.
     */
    public static enum PlayStatus {
        PLAYFINISH,
        PREVIEWATTIME,
        PAUSE,
        PLAY;

        private PlayStatus() {
        }
    }
}
