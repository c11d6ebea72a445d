/*
 * Pull-to-refresh container that installs its own spinning-arrow header and keeps a pull from
 * taking over a horizontal swipe. UI handlers added from outside go into a local list rather than
 * into the base layout. In initViews a single forwarding handler is registered with the base
 * layout, and it relays each callback to that list in insertion order, header first. The
 * PtrHandler is also kept locally. dispatchTouchEvent uses it during a move: when the move is
 * mostly horizontal over a horizontally scrollable child, the event goes past the pull handling.
 */
package com.dratetia.libries.clvideolist.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.Iterator;

public final class DratetiaPtrRefresh extends PtrFrameLayout {

    /**
     * Handlers that receive the forwarded UI callbacks. Each constructor must create this list
     * before calling initViews, because initViews adds the header through the overridden
     * addPtrUIHandler, which writes here.
     */
    private final ArrayList<PtrUIHandler> ptrUIHandlers;
    private PtrHandler ptrHandler;
    /**
     * Last touch position. It is set on down and again after every handled move, so the horizontal
     * test compares only the step since the previous event, not the total travel since the finger
     * went down.
     */
    private float downX;
    private float downY;

    public DratetiaPtrRefresh(Context context) {
        super(context);
        ptrUIHandlers = new ArrayList<>();
        initViews(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        ptrUIHandlers = new ArrayList<>();
        initViews(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ptrUIHandlers = new ArrayList<>();
        initViews(context);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        // Kept locally as well as passed to the base layout, because dispatchTouchEvent makes its
        // own checkCanDoRefresh query. While this is null, no move counts as refreshable and every
        // event goes through the base handling.
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    private final void initViews(Context context) {
        RefreshHeaderView header = new RefreshHeaderView(context);
        setHeaderView(header);
        // Goes through the overridden addPtrUIHandler, so the header is the first entry in the
        // local list and gets each callback before any handler added later.
        addPtrUIHandler(header);

        // Single handler registered with the base layout that forwards every UI callback to the collected handlers.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Callbacks run in insertion order. A handler that adds or removes handlers while
                // a callback is running would make this ArrayList iterator throw
                // ConcurrentModificationException.
                if (!ptrUIHandlers.isEmpty()) {
                    Iterator iterator = ptrUIHandlers.iterator();
                    while (iterator.hasNext()) {
                        PtrUIHandler ptrUIHandler = (PtrUIHandler) iterator.next();
                        ptrUIHandler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!ptrUIHandlers.isEmpty()) {
                    Iterator iterator = ptrUIHandlers.iterator();
                    while (iterator.hasNext()) {
                        PtrUIHandler ptrUIHandler = (PtrUIHandler) iterator.next();
                        ptrUIHandler.onUIRefreshPrepare(frame);
                    }
                }

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!ptrUIHandlers.isEmpty()) {
                    Iterator iterator = ptrUIHandlers.iterator();
                    while (iterator.hasNext()) {
                        PtrUIHandler ptrUIHandler = (PtrUIHandler) iterator.next();
                        ptrUIHandler.onUIRefreshBegin(frame);
                    }
                }

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!ptrUIHandlers.isEmpty()) {
                    Iterator iterator = ptrUIHandlers.iterator();
                    while (iterator.hasNext()) {
                        PtrUIHandler ptrUIHandler = (PtrUIHandler) iterator.next();
                        ptrUIHandler.onUIRefreshComplete(frame);
                    }
                }

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!ptrUIHandlers.isEmpty()) {
                    Iterator iterator = ptrUIHandlers.iterator();
                    while (iterator.hasNext()) {
                        PtrUIHandler ptrUIHandler = (PtrUIHandler) iterator.next();
                        ptrUIHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Only the local list changes; the base layout keeps just the forwarding handler.
        // Duplicates are kept, so a handler added twice is called twice per callback.
        ptrUIHandlers.add(ptrUIHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        // ArrayList.remove drops only the first matching entry, so a handler added twice keeps
        // getting callbacks until it is removed again. Removing a handler that is not in the list
        // does nothing.
        ptrUIHandlers.remove(ptrUIHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int i;
        // Masking with 255 drops the pointer-index bits, as getActionMasked does, so the switch
        // sees the plain action code.
        switch (e.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                i = 0;
                boolean isCanRefresh = ptrHandler != null && ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView()) ? true : false;
                if (isCanRefresh) {
                    // Example: a move from (100, 200) to (130, 210) gives 30 > 10, so it counts as
                    // horizontal. Equal deltas count as vertical.
                    boolean isHorizonScroll = Math.abs(e.getX() - this.downX) > Math.abs(e.getY() - this.downY);
                    if (isHorizonScroll) {
                        i = isHorizontalScrollAt((ViewGroup) this, e.getX(), e.getY()) ? 1 : 0;
                        if (i != 0) {
                            // A horizontally scrolling child is under the finger: skip the pull-to-refresh handling.
                            return dispatchTouchEventSupper(e);
                        }
                    }
                }

                // Reached whenever the early return was not taken, so the next move is measured
                // from this event. After an early return the stored point stays unchanged, and the
                // next move is measured from the older point.
                downX = e.getX();
                downY = e.getY();
                break;
            default:
        }

        return super.dispatchTouchEvent(e);
    }

    /**
     * Depth-first search, in child index order, for a horizontally scrollable view under (x, y)
     * given in the parent's coordinates. A HorizontalScrollView or ViewPager whose hit rect
     * contains the point counts at once. A RecyclerView counts if its layout manager scrolls
     * horizontally; otherwise its children are searched. Other ViewGroups are searched, and plain
     * views end that branch. The first hit wins.
     */
    private final boolean isHorizontalScrollAt(ViewGroup parent, float x, float y) {
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            View child = parent.getChildAt(i);
            Rect rect = new Rect();
            child.getHitRect(rect);
            if (rect.contains((int) x, (int) y)) {
                if (child instanceof HorizontalScrollView) {
                    return true;
                } else if (child instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) child).getLayoutManager();
                    if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                        return true;
                    } else if (isHorizontalScrollAt((ViewGroup) child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                        return true;
                    }
                } else if (child instanceof ViewPager) {
                    return true;
                } else if (child instanceof ViewGroup) {
                    if (isHorizontalScrollAt((ViewGroup) child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
