/*
 * Scroller that runs every scroll with one duration set through setDuration, whatever duration the
 * caller passes.
 */
package com.dratetia.support.ad.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：固定时间的Scroller
 */
public final class FixedDurationScroller extends Scroller {

    public FixedDurationScroller(@NotNull Context context, @NotNull Interpolator interpolator) {
        super(context, interpolator);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(interpolator, "interpolator");
    }

    /**
     * Defaults to 0 until setDuration is called.
     */
    private int duration;

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is ignored in favour of the stored field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
