package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tells, once per gesture, the direction a finger has moved past the touch slop: the larger of
 * its horizontal and vertical travel decides.
 */
public abstract class SwipeDetector {

    public enum SwipeDirection {
        UP, DOWN, LEFT, RIGHT
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean detected;

    public SwipeDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onSwipe(SwipeDirection swipeDirection);

    public void detect(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                detected = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!detected && Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop) {
                    detected = true;
                    if (Math.abs(dy) > Math.abs(dx)) {
                        onSwipe(dy > 0 ? SwipeDirection.DOWN : SwipeDirection.UP);
                    } else {
                        onSwipe(dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
                    }
                }
                break;
            default:
                break;
        }
    }
}
