package com.dratetia.support.ad.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * 可暂停的倒计时：暂停时记下剩余时间，再次 start 时继续计时，结束时在主线程回调一次
 */
public final class PausableCountDownTimer {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String key;
    private final Function0<?> onFinish;
    private long remaining;
    private long startedAt;
    private boolean paused = true;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            paused = true;
            remaining = 0;
            onFinish.invoke();
        }
    };

    public PausableCountDownTimer(String key, long delay, Function0<?> onFinish) {
        this.key = key;
        this.remaining = delay;
        this.onFinish = onFinish;
    }

    public String getKey() {
        return key;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        if (!paused) {
            return;
        }
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(finishTask, remaining);
    }

    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(finishTask);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
    }
}
