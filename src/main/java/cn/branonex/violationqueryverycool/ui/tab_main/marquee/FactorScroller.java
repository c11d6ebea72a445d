/*
 * Scroller that stretches or shrinks each scroll animation by a multiplier, which starts at 1 and
 * so leaves durations unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.marquee;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FactorScroller extends Scroller {

    private double durationFactor = 1;

    public FactorScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to an int: 250 ms with factor 1.5 gives 375, and with factor
        // 0.3 gives 75.
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
    }
}
