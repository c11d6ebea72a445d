package com.dratetia.libraries.login.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 基于Handler消息机制实现的倒计时
 */
public abstract class CountdownTimer {

    /**
     * 时间间隔
     */
    private final long intervalMillis;
    /**
     * 截止时间
     */
    private long deadlineMillis;

    /**
     * 是否已取消；取消后不再回调onTick()或onFinish()
     */
    private boolean cancelled = false;


    //A message type that tells the handler when to send the next onTick callback
    private static final int MSG = 1;

    /**
     * @param intervalMillis      毫秒计数每次回调之间的间隔
     */
    public CountdownTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 取消计时的同时取消掉未发送的回调接口,停止计时
     */
    public final synchronized void cancel() {
        cancelled = true;
        // 移除所有倒计时检测消息
        handler.removeMessages(MSG);
    }

    /**
     * Bound to the looper of the thread that constructs the timer; onTick and onFinish run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locks on the timer so cancel() and start() cannot interleave with a tick in
            // progress.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }
                // Uses elapsedRealtime so wall-clock changes do not shift the deadline.
                final long millisLeft = deadlineMillis - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < intervalMillis) {
                    // Less than one interval remains, so the next message lands on the deadline
                    // and fires onFinish without an extra tick.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Timestamp taken before onTick so the next delay subtracts the callback's own
                    // run time.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + intervalMillis - SystemClock.elapsedRealtime();
                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += intervalMillis;
                    // Example: interval 1000, onTick took 2300, delay starts at -1300 and becomes
                    // 700, so ticks stay aligned to the interval grid.
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    /**
     * 倒计时结束时回调这个接口
     */
    public abstract void onFinish();

    /**
     * 当前倒计还剩下millisLeft毫秒
     */
    public abstract void onTick(long millisLeft);

    /**
     * Restarting drops any pending message first, so only one tick chain runs at a time.
     */
    public synchronized final CountdownTimer start(long millisInFuture) {
        cancelled = false;
        // A non-positive duration finishes at once, synchronously, without posting a message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        handler.removeMessages(MSG);
        deadlineMillis = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }
}
