/*
 * Runs any number of named countdowns at once, each a PausableCountDownTimer stored under a string
 * key. When a timer finishes, its local task calls the shared callback with the key and then
 * removes the entry. Starting an existing key resumes it if paused and otherwise does nothing.
 * pauseAll keeps the entries so they can be resumed. cancelAll and destroy pause every timer and
 * drop all entries.
 */
package com.dratetia.support.ad.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：倒计时管理，可以同时存在多个倒计时
 */
public final class CountDownManager {

    /**
     * Holds one timer for each active or paused key. An entry is removed when its timer finishes
     * or when cancelAll runs.
     */
    private final Map<String, PausableCountDownTimer> timers;

    private Function1<? super String, Unit> onCountDownOver;

    public CountDownManager(@NotNull Function1<? super String, Unit> countDownOverAction) {
        Intrinsics.checkParameterIsNotNull(countDownOverAction, "countDownOverAction");
        this.onCountDownOver = countDownOverAction;
        this.timers = new LinkedHashMap<>();
    }

    /**
     * 广告默认展示时长（毫秒），与 clad 的 cl_msg_show_time 默认值一致
     */
    public static final long DEFAULT_DELAY = 15000L;

    public final void startCountDown(@NotNull String key) {
        startCountDown(key, DEFAULT_DELAY);
    }

    /**
     * For a key that already has a timer, the delay argument is ignored. Only a new key gets a
     * timer built with this delay.
     */
    public final void startCountDown(@NotNull final String key, long delay) {
        Intrinsics.checkParameterIsNotNull(key, "key");

        final PausableCountDownTimer timer = this.timers.get(key);
        if (timer != null) {
            // 存在就继续尝试开始计时
            if (timer.isPaused()) {
                timer.start();
                AdLogger.INSTANCE.logInfo("count resume: " + timer.getKey(), null);
            } else {
                AdLogger.INSTANCE.logInfo("is counting: " + timer.getKey(), null);
            }
        } else {
            // Captures key so that the finished timer reports and removes its own entry. The
            // callback runs before the removal, so the entry is still in the map while the
            // callback runs.
            final class CountDownOverTask extends Lambda implements Function0 {

                CountDownOverTask() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    runOverAction();
                    return Unit.INSTANCE;
                }

                public final void runOverAction() {
                    CountDownManager.this.onCountDownOver.invoke(key);
                    CountDownManager.this.timers.remove(key);
                }
            }

            final PausableCountDownTimer newTimer = new PausableCountDownTimer(key, delay, new CountDownOverTask());
            newTimer.start();
            this.timers.put(key, newTimer);
            AdLogger.INSTANCE.logInfo("count start: " + key, null);
        }
    }

    /**
     * The timers stay in the map, so a later startCountDown with the same key finds a paused timer
     * and resumes it instead of starting a new one.
     */
    public final void pauseAll() {
        for (PausableCountDownTimer timer : this.timers.values()) {
            timer.pause();
            AdLogger.INSTANCE.logInfo("count pause: " + timer.getKey(), null);
        }
    }

    /**
     * Timers are paused rather than given a separate cancel, and the map is then cleared. A later
     * startCountDown with the same key builds a new timer with a full delay.
     */
    public final void cancelAll() {
        for (PausableCountDownTimer timer : this.timers.values()) {
            timer.pause();
            AdLogger.INSTANCE.logInfo("count cancel: " + timer.getKey(), null);
        }
        this.timers.clear();
    }

    /**
     * Leaves the callback in place, so startCountDown still works afterwards and creates new
     * timers.
     */
    public final void destroy() {
        this.cancelAll();
    }
}
