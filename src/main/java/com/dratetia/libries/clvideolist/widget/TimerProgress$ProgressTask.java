package com.dratetia.libries.clvideolist.widget;

final class TimerProgress$ProgressTask implements Runnable {
    final TimerProgress timerProgress;

    @Override
    public final void run() { timerProgress.updateProgress();
    }

    TimerProgress$ProgressTask(TimerProgress timerProgress) {
        this.timerProgress = timerProgress;
    }
}
