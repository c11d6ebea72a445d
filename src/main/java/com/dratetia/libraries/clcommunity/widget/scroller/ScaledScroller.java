/*
 * A Scroller whose startScroll durations are multiplied by an adjustable factor before being
 * passed to the platform scroller.
 */
package com.dratetia.libraries.clcommunity.widget.scroller;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    private double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * 设置滑动时长的缩放倍数，1倍为正常时长，2倍即滑动时间为原来的2倍。以此类推
     */
    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled value is truncated toward zero: 250 ms at scale 1.5 gives 375, and 333 ms at
        // 0.5 gives 166.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
