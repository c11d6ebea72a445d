/*
 * Extends MediaPlayer with a main-thread loop that reports the playback position, along with the
 * player's id and name, to a SelectionCallback once a second. The start, pause and resume methods
 * drive the loop through the shared paused flag and the queued runnable. stopTracking, releaseAll
 * and clearIfCurrent remove the loop and drop the callback.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public final class ProgressMediaPlayer extends MediaPlayer {
    private boolean paused = true;
    /**
     * Bound to the main looper, so progress reports reach the callback on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SelectionCallback callback;

    /**
     * 对外提供当前正在播放的id
     */
    private int id = -1;
    private String name;

    public final int getId() {
        return id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }


    /**
     * 对外可见播放状态
     */
    private boolean active = true;

    public final boolean isActive() {
        return active;
    }

    /** The player never starts on its own once prepared: its view starts it. */
    public final boolean isAutoPlay() {
        return false;
    }

    public final void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Re-posts itself only while unpaused and playing, so the loop ends on its own when playback
     * stops; after three ticks it reports a position of about 3000 ms.
     */
    private final Runnable progressRunnable = new Runnable() {
        public final void run() {
            if (!paused && isPlaying()) {
                int currentPosition = getCurrentPosition();
                SelectionCallback cb = callback;
                if (cb != null) {
                    cb.onSelectWithCount(id, name, currentPosition);
                }

                handler.postDelayed(this, 1000L);
            }

        }
    };

    /**
     * Skipped while already playing, so no second loop is queued; the first progress report comes
     * about one second after start.
     */
    public final void startTracking() {
        if (!isPlaying()) {
            active = true;
            paused = false;
            handler.postDelayed(progressRunnable, 1000L);
            SelectionCallback cb = callback;
            if (cb != null) {
                cb.onCancel(id, name);
            }

            start();
        }
    }

    public final void pauseTracking() {
        if (isPlaying()) {
            paused = true;
            active = false;
            handler.removeCallbacks(progressRunnable);
            SelectionCallback cb = callback;
            if (cb != null) {
                cb.onSelect(id, name);
            }

            pause();
        }
    }

    public final void stopTracking() {
        SelectionCallback cb = callback;
        if (cb != null) {
            cb.onSelect(id, name);
        }

        id = -1;
        name = null;
        paused = true;
        active = false;
        handler.removeCallbacks(progressRunnable);
        callback = (SelectionCallback) null;
        stop();
        reset();
    }

    public final void releaseAll() {
        handler.removeCallbacks(progressRunnable);
        paused = true;
        callback = (SelectionCallback) null;
        id = -1;
        name = null;
        active = false;
        stop();
        release();
    }

    /**
     * Acts only when the id matches, detaching the callback and listeners but leaving playback and
     * the active flag as they are.
     */
    public final void clearIfCurrent(int id) {
        if (id == this.id) {
            paused = true;
            handler.removeCallbacks(progressRunnable);
            callback = (SelectionCallback) null;
            setOnCompletionListener((OnCompletionListener) null);
            setOnErrorListener((OnErrorListener) null);
        }

    }

    /**
     * Posts the loop without starting playback; if the player is not playing, the first tick ends
     * it.
     */
    public final void resumeTracking() {
        paused = false;
        handler.postDelayed(progressRunnable, 1000L);
    }
}
