/*
 * A HorizontalScrollView that keeps its parent from intercepting touches unless the gesture is
 * mainly vertical. The down point is recorded, and each move is compared against the system touch
 * slop to decide whether to release the gesture to the parent.
 */
package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class NoHScrollView extends HorizontalScrollView {

    /**
     * These are set on ACTION_DOWN and read on later moves of the same gesture.
     */
    int downX;
    int downY;
    private int touchSlop;

    public NoHScrollView(Context context) {
        super(context);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public NoHScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getY();
                int moveX = (int) event.getX();
                // The parent is released only when vertical movement exceeds the slop and
                // horizontal movement stays under twice the slop. With a slop of 16, dy 20 and dx
                // 10 releases the gesture, while dx 40 keeps it.
                if (Math.abs(moveY - downY) > touchSlop
                        && Math.abs(moveX - downX) < touchSlop * 2) {
                    // 纵向滑动时允许父容器拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        // The flags above only govern the parent. Whether this view intercepts is still left to
        // HorizontalScrollView.
        return super.onInterceptTouchEvent(event);
    }

}
