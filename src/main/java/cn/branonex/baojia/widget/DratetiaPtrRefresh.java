/*
 * A pull-to-refresh layout that installs its own header and fans refresh UI callbacks out to a
 * local handler list. init registers a single forwarding handler with the parent class and routes
 * the header, and any later addPtrUIHandler calls, into that list. dispatchTouchEvent watches
 * drags. When a move is more horizontal than vertical and lands on a HorizontalScrollView or
 * ViewPager descendant, the event goes to dispatchTouchEventSupper instead of the parent's
 * dispatchTouchEvent.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class DratetiaPtrRefresh extends RefreshLayout {

    /**
     * Handlers receive callbacks in insertion order. A handler added twice is called twice, and
     * removal drops only its first occurrence. Handlers must not add or remove handlers from
     * inside a callback, because the for-each loops over this ArrayList would then throw
     * ConcurrentModificationException.
     */
    private List<PtrUIHandler> listeners = new ArrayList<>();

    /**
     * Last recorded touch point in this view's coordinates, set on ACTION_DOWN and after each move
     * that is not handed to a horizontal child.
     */
    private float lastX;
    private float lastY;

    public DratetiaPtrRefresh(Context context) {
        super(context);
        init(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(context);
        setHeaderView(refreshHeaderView);
        // This calls the override below, so the header goes into the local list and gets its
        // callbacks through the forwarder rather than directly from the parent.
        addPtrUIHandler(refreshHeaderView);

        // The parent only gets one handler, which forwards every callback to the registered listeners
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!listeners.isEmpty()) {
                    for (PtrUIHandler listener : listeners) {
                        listener.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }

    /**
     * The override keeps handlers local; only the forwarder from init is registered with the
     * parent.
     */
    @Override
    public void addPtrUIHandler(PtrUIHandler handler) {
        listeners.add(handler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler handler) {
        listeners.remove(handler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // ACTION_MASK strips the pointer index bits, so multi-touch actions still match.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = e.getX();
                this.lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = e.getX() - this.lastX;
                float deltaY = e.getY() - this.lastY;
                // Positive when horizontal movement exceeds vertical: dx 12 and dy -5 give 12 - 5
                // = 7, a horizontal drag.
                float distance = Math.abs(deltaX) - Math.abs(deltaY);
                if (distance > 0) {
                    // The children's rects are global, so the point is moved into the window too.
                    int[] location = new int[2];
                    getLocationInWindow(location);
                    if (isTouchInHorizontalChild(DratetiaPtrRefresh.this, e.getX() + location[0], e.getY() + location[1])) {
                        // Returns before lastX and lastY are updated, so the following deltas are
                        // measured from the last point that was not handed over.
                        return dispatchTouchEventSupper(e);
                    }
                }
                this.lastX = e.getX();
                this.lastY = e.getY();
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Depth-first search in child index order that descends only into ViewGroups whose visible
     * rect contains the point; subclasses of HorizontalScrollView and ViewPager also match. The
     * coordinates are truncated to int before each test.
     */
    private boolean isTouchInHorizontalChild(ViewGroup viewGroup, float x, float y) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            if (rect.contains((int)x, (int)y)) {
                if (child instanceof HorizontalScrollView) {
                    return true;
                } else if (child instanceof ViewPager) {
                    return true;
                } else if (child instanceof ViewGroup && isTouchInHorizontalChild((ViewGroup)child, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }


}
