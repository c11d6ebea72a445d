/*
 * RecyclerView that decides on each touch whether its parent may intercept. On press (action 0) it
 * stores the touch point in downX and downY and blocks the parent. On each move (action 2) it lets
 * the parent intercept only for a mostly vertical drag, judged against the scaled touch slop.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class ClInfoNoHScrollRecyclerView extends RecyclerView {
    private int touchSlop;
    int downX;
    int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y;
        int action = ev.getAction();
        if (action != 0) {
            if (action == 2) {
                y = (int) ev.getY();
                int x = (int) ev.getX();
                // Vertical travel above the slop with horizontal travel under twice the slop
                // counts as vertical. With a slop of 16, moving 30 down and 10 across frees the
                // parent, while 30 across keeps the gesture here.
                if (Math.abs(y - this.downY) > this.touchSlop && Math.abs(x - this.downX) < this.touchSlop * 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else {
            this.downX = (int) ev.getX();
            int downY = (int) ev.getY();
            this.downY = downY;
            // Blocking at press time keeps the parent from taking the gesture before the first
            // move is judged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    protected ClInfoNoHScrollRecyclerView() {
        super(null);
    }

    public ClInfoNoHScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ClInfoNoHScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
