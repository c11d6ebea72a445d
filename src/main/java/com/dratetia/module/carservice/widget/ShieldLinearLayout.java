/*
 * A LinearLayout that, when its XML attribute asks for it, takes every touch event away from its
 * children at the intercept step. Otherwise it defers to the stock LinearLayout decision.
 */
package com.dratetia.module.carservice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dratetia.module.carservice.R;

/**
 * 可通过属性设置是否拦截子View的触摸事件
 */
public class ShieldLinearLayout extends LinearLayout {


    /**
     * 是否拦截子View的触摸事件
     */
    private boolean intercepting = false;

    public ShieldLinearLayout(Context context) {
        this(context, null);
    }


    public ShieldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When true, the layout claims the whole gesture, so children never receive the touches.
        // When false, the default decision applies.
        return intercepting ? intercepting : super.onInterceptTouchEvent(event);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clcs_ShieldLinearLayout);
        // Defaults to false when the attribute is absent, including with the one-argument
        // constructor, which passes null attrs.
        intercepting = typedArray.getBoolean(R.styleable.clcs_ShieldLinearLayout_clcs_linearlayout_intercept, false);
        typedArray.recycle();
    }

}
