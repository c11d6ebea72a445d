/*
 * Wraps the pull-to-refresh frame with a built-in rotating-arrow header and its own handler list.
 * Handlers added through addPtrUIHandler, the header included, go to a local list. One forwarding
 * handler, registered directly on the base frame, relays every UI callback to that list in
 * insertion order. Touch dispatch tracks the last point; on a move that is more horizontal than
 * vertical over a horizontally scrolling child, it bypasses the frame's refresh gesture.
 */
package com.dratetia.libraries.clinfo.widget.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class ClInfoPtrRefresh extends PtrFrameLayout {

    /**
     * Holds handlers in the order they were added. Duplicates are kept, and each copy is called.
     */
    private final List<PtrUIHandler> listeners = new ArrayList<>();

    public ClInfoPtrRefresh(Context context) {
        super(context);
        initHeader(context);
    }

    public ClInfoPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public ClInfoPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    /**
     * Runs from every constructor after the superclass constructor returns, so the listeners field
     * is already initialized when the header is added to it.
     */
    private void initHeader(Context context) {
        RefreshHeaderView headerView = new RefreshHeaderView(context);
        setHeaderView(headerView);
        addPtrUIHandler(headerView);

        // Calls super directly, because the overridden addPtrUIHandler only appends to the local
        // list and does not register with the base frame.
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
     * Only changes the local list. Handlers added or removed here take effect on the next
     * forwarded callback without touching the base frame's registration.
     */
    @Override
    public void addPtrUIHandler(PtrUIHandler listener) {
        listeners.add(listener);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler listener) {
        listeners.remove(listener);
    }

    private float lastTouchX;
    private float lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            // Records the down point as the reference for the first move's direction test.
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // horizontal drags over horizontally scrolling children skip the pull-to-refresh handling
                if (Math.abs(e.getX() - lastTouchX) > Math.abs(e.getY() - lastTouchY) &&
                        isHorizontalScrollAt(this, e.getX(), e.getY())) {
                    // The last point is not updated on this path, so later moves keep comparing
                    // against the point recorded before the horizontal drag. For example, from
                    // (100,100) a move to (130,110) has dx 30 over dy 10 and takes this path.
                    return dispatchTouchEventSupper(e);
                }
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Searches the children in index order, recursing into nested view groups, for one whose
     * global visible rectangle contains the point. A HorizontalScrollView or ViewPager counts as
     * horizontal. A RecyclerView with a LinearLayoutManager settles the result by its orientation
     * without checking later children. A RecyclerView with any other manager is neither descended
     * into nor counted.
     */
    private boolean isHorizontalScrollAt(ViewGroup parent, float x, float y) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Rect rect = new Rect();
            child.getGlobalVisibleRect(rect);
            if (!rect.contains((int) x, (int) y)) {
                continue;
            }
            if (child instanceof HorizontalScrollView) {
                return true;
            }
            if (child instanceof ViewPager) {
                return true;
            }
            if (child instanceof RecyclerView) {
                RecyclerView.LayoutManager manager = ((RecyclerView) child).getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    return ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
                }
            } else if (child instanceof ViewGroup) {
                if (isHorizontalScrollAt((ViewGroup) child, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

}
