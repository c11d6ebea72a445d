/*
 * A RecyclerView that, by default, stops its parent from intercepting touches. It hands a gesture
 * back only when the finger moves mostly vertically. The down position is recorded on ACTION_DOWN
 * and compared on each ACTION_MOVE during the intercept pass.
 */
package com.dratetia.libraries.clui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向滑动交给父布局处理，其余滑动由自身处理
 */

public class NoHScrollRecyclerView extends RecyclerView {

    private int downX;
    private int downY;
    /**
     * The device's scaled touch slop in pixels, read once at construction.
     */
    private int touchSlop;

    public NoHScrollRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoHScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                // Claims the gesture at once so the parent cannot take it before any movement is
                // measured.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case  MotionEvent.ACTION_MOVE:
                int gap = (int) ev.getY() - downY;
                int gapX = (int) ev.getX() - downX;
                // Example with a slop of 8 px: dy 20 and dx 5 lets the parent intercept; dy 20 and
                // dx 20 keeps the gesture here.
                if (Math.abs(gap) > touchSlop && Math.abs(gapX) < touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        // The parent flag only decides who may intercept; RecyclerView's own intercept logic still
        // runs.
        return super.onInterceptTouchEvent(ev);
    }
}
