/*
 * Lifecycle observer owned by a TimerProgress: it pauses and resumes the bound player with the
 * host screen and keeps the watch-time counters used when play time is reported. It reads and
 * writes the bar's private timing fields through that class's static accessors. The bar registers
 * it on attach and removes it on detach.
 */
package com.dratetia.libries.clvideolist.widget;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.Player;

public final class TimerPlaybackObserver implements LifecycleObserver {
    final TimerProgress timerProgress;

    TimerPlaybackObserver(TimerProgress timerProgress) {
        this.timerProgress = timerProgress;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        // A segment start of zero means timing never began. Otherwise, restarting the segment now
        // keeps time spent in the background out of the total.
        if (TimerProgress.getSegmentStartTime(timerProgress) > 0L) {
            TimerProgress.setSegmentStartTime(timerProgress, System.currentTimeMillis());
        }
        Player player = TimerProgress.getPlayer(timerProgress);
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        if (TimerProgress.getSegmentStartTime(timerProgress) > 0L) {
            // Adds the finished segment to the running total. For example, 4,000 ms played since
            // resume plus a stored 6,000 ms gives 10,000.
            long segmentPlayedMillis = System.currentTimeMillis() - TimerProgress.getSegmentStartTime(timerProgress);
            TimerProgress.setTotalPlayedMillis(timerProgress, TimerProgress.getTotalPlayedMillis(timerProgress) + segmentPlayedMillis);
            TimerProgress.setSegmentStartTime(timerProgress, System.currentTimeMillis());
        }
        Player player = TimerProgress.getPlayer(timerProgress);
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner != null ? lifecycleOwner.getLifecycle() : null;
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
        Player player = TimerProgress.getPlayer(timerProgress);
        if (player != null) {
            player.release();
        }
    }
}
