/*
 * Detects double taps on a SurfaceView from down and pointer-down events and reports them through
 * GestureCallback. Each press that passes the filter is compared with the stored start point. If
 * it lies within 30 px on both axes and within 500 ms of the start, onDoubleTap fires and the
 * start is reset; otherwise the press becomes the new start. lastEventTime and lastAction filter
 * out repeated deliveries of the same event, and every event still goes on to SurfaceView's own
 * handling.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * Class Note:
 * 双击事件处理
 */
public class GesturesSurfaceView extends SurfaceView {

    /**
     * A start point of (0, 0) means no first tap is pending.
     */
    long startTime = 0L;
    int startX;
    int startY;

    long lastEventTime = -1;
    int lastAction = -1;
    private GestureCallback touchCallback;

    public GesturesSurfaceView(Context context) {
        this(context, null);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Being clickable makes the view accept the down event, so it keeps receiving the rest of
        // the gesture.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
            if (touchCallback != null) {
                touchCallback.onTouchDown(event);
            }
            // The very first press only records its time and action, then goes on to the tap
            // check.
            if (lastEventTime == -1 || lastAction == -1) {
                lastEventTime = event.getEventTime();
                lastAction = event.getAction();
            } else if ((lastAction & MotionEvent.ACTION_MASK) != (action)) {//每一次事件只处理一次
                lastEventTime = event.getEventTime();
                lastAction = event.getAction();
                // When the action type differs from the last one, a pointer-down returns here
                // without counting; a plain down goes on to the tap check.
                if (action != MotionEvent.ACTION_DOWN) {
                    return super.onTouchEvent(event);
                }
            } else if (lastEventTime == event.getEventTime()) {
                return super.onTouchEvent(event);
            }
            lastEventTime = event.getEventTime();
            lastAction = event.getAction();
            int currentX;
            int currentY;
            // With two or more pointers, the coordinates of pointer index 1 are used.
            if (event.getPointerCount() >= 2) {
                currentX = (int) event.getX(1);
                currentY = (int) event.getY(1);
            } else {
                currentX = (int) event.getX();
                currentY = (int) event.getY();
            }
            // A press at x ≤ 0 and y ≤ 0, at the top-left edge, is also treated as having no
            // pending start.
            if (startX <= 0 && startY <= 0) {//开始事件
                startTime = System.currentTimeMillis();
                startX = currentX;
                startY = currentY;
            } else {
                // Taps at (100, 200) and then (120, 215) 300 ms later differ by 20 and 15 px, so
                // they count as a double tap.
                if (Math.abs(startX - currentX) <= 30 && Math.abs(startY - currentY) <= 30
                        && (System.currentTimeMillis() - startTime) <= 500) {
                    if (touchCallback != null) {
                        touchCallback.onDoubleTap();
                    }
                    // The reset makes a third tap start a new pair instead of firing again.
                    startTime = 0;
                    startX = 0;
                    startY = 0;
                } else {
                    startTime = System.currentTimeMillis();
                    startX = currentX;
                    startY = currentY;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Overloads View.setOnTouchListener with a different parameter type, so it does not replace
     * any View.OnTouchListener.
     */
    public void setOnTouchListener(GestureCallback callback) {
        this.touchCallback = callback;
    }

    interface GestureCallback {
        void onDoubleTap();

        void onTouchDown(MotionEvent event);
    }
}
