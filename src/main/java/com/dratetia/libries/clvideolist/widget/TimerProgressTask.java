/*
 * Runnable that TimerProgress posts to itself; running it calls updateProgress, which decides
 * whether to post it again.
 */
package com.dratetia.libries.clvideolist.widget;

final class TimerProgressTask implements Runnable {
    final TimerProgress timerProgress;

    @Override
    public final void run() { timerProgress.updateProgress();
    }

    TimerProgressTask(TimerProgress timerProgress) {
        this.timerProgress = timerProgress;
    }
}
