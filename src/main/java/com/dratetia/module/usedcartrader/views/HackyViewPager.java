/*
 * A ViewPager that catches any IllegalArgumentException thrown by the superclass's touch
 * interception and treats that event as not intercepted, so the touch goes on to the children.
 */
package com.dratetia.module.usedcartrader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 忽略拦截触摸事件时抛出的 IllegalArgumentException
 */
public final class HackyViewPager extends ViewPager {

    public HackyViewPager(@NonNull Context context) {
        super(context);
    }

    public HackyViewPager(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        try {
            isIntercept = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ignored) {
        }
        // If the superclass threw, isIntercept keeps its initial false.
        return isIntercept;
    }
}
