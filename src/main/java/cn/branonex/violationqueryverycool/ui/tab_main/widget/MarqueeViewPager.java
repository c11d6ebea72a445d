/*
 * Runs a main-thread timer tied to window attachment: attaching sets the attached flag and queues
 * a message with code WHAT 6500 ms later, and detaching clears the flag and drops any queued
 * message.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

public class MarqueeViewPager extends ViewPager {
    private static final int WHAT = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;

    protected MarqueeViewPager() {
        super(null);
    }

    @Override
    protected void onAttachedToWindow() {
        startAutoScroll();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void startAutoScroll() {
        attached = true;
        scheduleNext(6500);
    }

    public void stopAutoScroll() {
        attached = false;
        handler.removeMessages(WHAT);
    }

    private void scheduleNext(long delay) {
        if (attached) {
            // Removing before sending keeps at most one message queued, so a repeated start
            // restarts the 6500 ms delay instead of stacking a second message.
            handler.removeMessages(WHAT);
            handler.sendEmptyMessageDelayed(WHAT, delay);
        }
    }

}
