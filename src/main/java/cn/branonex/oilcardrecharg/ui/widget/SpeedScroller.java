/*
 * A Scroller whose startScroll stretches or shrinks every requested duration by durationScale.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {

    private double durationScale = 1.0;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double scale) {
        durationScale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The result is truncated to an int: 250ms with a scale of 2.0 becomes 500ms, and with 0.5
        // it becomes 125ms.
        super.startScroll(startX, startY, dx, dy, (int)(duration*durationScale));
    }

}
