/*
 * Maps progress through two half-sine arcs that climb fast, stall at 0.5 halfway through, then
 * climb to 1; for example 0.25 gives about 0.354 and 0.75 about 0.646.
 */
package cn.branonex.violationqueryverycool.widget.freshHeader;

import android.view.animation.Interpolator;

/**
 * @Description:顶部下拉刷新动画
 */
public class SpringInterpolator implements Interpolator {
    final float factor;
    public SpringInterpolator() {
        this(1);
    }

    public SpringInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0.5) {
            return (float) Math.sin(input * Math.PI) / 2;
        } else {
            return (float) (2 - Math.sin(input * Math.PI)) / 2;
        }
    }
}
