/*
 * Counts down to an absolute deadline on the elapsed-realtime clock, calling onTick at each
 * interval and onFinish once the deadline has passed. One message code, 1, loops through the
 * Handler, and each message recomputes the time left, so late delivery does not build up drift.
 * start, cancel and the handler body all lock the same instance, so a cancel cannot interleave
 * with a tick.
 */
package cn.branonex.violationqueryverycool.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时器，每隔固定间隔回调一次，到点后回调结束。
 */
public abstract class TickTimer {
    /**
     * 定时
     */
    private final long interval;
    /**
     * 到点时间（绝对时刻）
     */
    private long deadline;
    /**
     * 已取消标记
     */
    private boolean cancelled = false;

    private Handler handler;

    /**
     * @param interval 定时时间间隔，以毫秒为单位
     */
    public TickTimer(long interval) {
        // The no-argument Handler binds to the looper of the constructing thread, so callbacks run
        // on that thread and construction needs a thread with a looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (TickTimer.this) {
                    if (cancelled) {
                        return;
                    }

                    final long millis = deadline - SystemClock.elapsedRealtime();
                    if (millis <= 0) {
                        onFinish();
                    } else if (millis < TickTimer.this.interval) {
                        sendMessageDelayed(obtainMessage(1), millis);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millis);
                        // The time onTick took is taken off the next delay. E.g. interval 1000
                        // with an onTick of 2300 ms gives -1300, which is raised by whole
                        // intervals to 700, so missed ticks are skipped rather than fired back to
                        // back.
                        long delay = lastTickStart + TickTimer.this.interval - SystemClock.elapsedRealtime();
                        while (delay < 0) delay += TickTimer.this.interval;
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                }
            }
        };
        this.interval = interval;
    }

    /**
     * 取消，直到下次被 {@link #start(long)} 启动
     */
    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    /**
     * 启动。
     *
     * @param millisInFuture 到点时刻距离当前的毫秒数。
     * @return 当前实例。
     */
    public final synchronized TickTimer start(long millisInFuture) {
        cancelled = false;
        // A non-positive duration calls onFinish at once on the caller's thread and posts no
        // message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        // Clearing any pending message keeps a restart from running two loops at once.
        handler.removeMessages(1);

        deadline = SystemClock.elapsedRealtime() + millisInFuture;
        // The first message goes out with no delay, so the first onTick reports close to the full
        // duration.
        handler.sendMessage(handler.obtainMessage(1));

        return this;
    }

    /**
     * 每个间隔时发生回调。
     *
     * @param millisUntilFinished 到点时刻距离当前的毫秒数。
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 到点或以结束倒数发生回调。
     */
    public abstract void onFinish();
}
