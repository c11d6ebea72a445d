/*
 * A RecyclerView that shares touch handling with its parent. On press it stops the parent from
 * intercepting. During a drag it lets the parent intercept again only for mostly vertical
 * movement. The final result still comes from RecyclerView's own interception.
 */
package com.dratetia.module.usedcartrader.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class NoHScrollRecyclerView extends RecyclerView {

    /**
     * System touch slop in pixels, already scaled for screen density.
     */
    private int touchSlop;
    /**
     * Touch point from the last ACTION_DOWN; each move is measured from here.
     */
    int downX, downY;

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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                int moveX = (int) ev.getX();
                // 当手指拖动值大于touchSlop值时  touchslop表示滑动的时候，手的移动要大于这个值，才认为是滚动。
                if (Math.abs(moveY - downY) > touchSlop && Math.abs(moveX - downX) < touchSlop * 2) {
                    // With touchSlop 8, a drag of 20px down and 10px sideways (10 < 16) releases
                    // the parent. A drag of 20px sideways keeps the parent blocked.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
