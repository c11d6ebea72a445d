package cn.branonex.baojia.ui.subsidy.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose startScroll duration is multiplied by a settable factor, for slowing or speeding
 * animated scrolls.
 */
public class DurationScaleScroller extends Scroller {

    /**
     * 1 keeps the caller's duration unchanged.
     */
    private double mScaleFactor = 1f;

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * For example, a factor of 2.5 turns a 200 ms scroll into 500 ms; the product is truncated to
     * int.
     */
    public void setScaleFactor(double scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel,
     * with the duration scaled by the configured factor.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx Distance to travel along the X axis.
     * @param dy Distance to travel along the Y axis.
     * @param duration Duration of the scroll in milliseconds.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Scale the duration by the configured factor.
        super.startScroll(startX, startY, dx, dy, (int) (mScaleFactor * duration));
    }
}
