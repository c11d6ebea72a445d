/*
 * Defines a RecyclerView for the banner that caps fling speed, so a hard swipe moves the list only
 * a limited distance before it stops.
 */
package com.dratetia.module.usedcartrader.views.banner.view;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：技巧减速到合理的滑动速度
 */

public final class CBLoopViewPager extends RecyclerView {
    public static final Companion Companion = new Companion(null);

    private static final boolean AUTO_LOOP = true;
    private static final float SCROLL_FACTOR = 0.5f;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both axes are capped the same way before RecyclerView starts the fling.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);

        return super.fling(velocityX, velocityY);
    }

    /**
     * 将速度值包装在合理的最大速度值中。
     */
    private int clampVelocity(int velocity) {
        // The limit is in pixels per second, as RecyclerView fling velocities are: 5000 becomes
        // 3000, -4200 becomes -3000, and 0 or any value within ±3000 passes through unchanged.
        int maxVelocity = 3000;
        if (velocity > 0) {
            return Math.min(velocity, maxVelocity);
        } else {
            return Math.max(velocity, -maxVelocity);
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
