/*
 * A pull-to-refresh layout built on PtrFrameLayout. It installs its own PullRefreshHeader and fans
 * every UI callback out to a list of handlers. The parent sees only one forwarding handler,
 * registered in init. Both addPtrUIHandler and removePtrUIHandler are overridden, so later
 * registrations change only the local list, which is called in insertion order. The layout also
 * watches touch moves. When a move is mostly horizontal and lands over a horizontally scrolling
 * child, it sends the event down the plain dispatch path, so that child scrolls instead of the
 * pull gesture starting.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.extra.refresh.PullRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的PTR刷新组件
 */
public class DratetiaPtrRefresh extends PtrFrameLayout {

    /**
     * Handlers receive callbacks in the order they were added. ArrayList keeps duplicates, so a
     * handler added twice is called twice, and one remove drops only the first copy.
     */
    private List<PtrUIHandler> uiHandlers = new ArrayList<>();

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
        PullRefreshHeader header = new PullRefreshHeader(context);
        setHeaderView(header);
        // This goes through the override below, so the header joins the local list rather than the
        // parent.
        addPtrUIHandler(header);
        // a single handler registered with the parent forwards every callback to all added handlers
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }

        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        uiHandlers.add(uiHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.remove(ptrUIHandler);
    }

    /**
     * These hold the position from the last down event or the last move that was not handed to the
     * horizontal scroller.
     */
    private float lastTouchX;
    private float lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Each move is compared with the stored position, so a move with dx 12 and dy 5
                // counts as horizontal. In that branch the position is not updated, so later moves
                // are still measured from the last non-horizontal point. mContent is the parent's
                // content view.
                if (ptrHandler != null
                        && ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView())
                        && (Math.abs(event.getX() - lastTouchX) > Math.abs(event.getY() - lastTouchY))
                        && isPointInHorizontalScroller(this, event.getX(), event.getY())) {
                    // This bypasses this layout's pull handling so the horizontal child gets the
                    // move.
                    return dispatchTouchEventSupper(event);
                } else {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A local copy so dispatchTouchEvent can ask checkCanDoRefresh. The parent still receives it
     * too.
     */
    private PtrHandler ptrHandler;

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    /**
     * Searches depth first through children whose hit rect contains the point. x and y are in the
     * given view's coordinates and are converted into each child's coordinates before descending.
     */
    private boolean isPointInHorizontalScroller(ViewGroup view, float x, float y) {
        // Children are checked in index order, and the first matching branch wins. A plain
        // non-group View never matches.
        for (int i = 0, count = view.getChildCount(); i < count; i++) {
            View childAt = view.getChildAt(i);
            Rect rect = new Rect();
            childAt.getHitRect(rect);
            // The hit rect is in the parent's coordinates, the same space as x and y at this
            // level.
            if (rect.contains((int) x, (int) y)) {
                if (childAt instanceof HorizontalScrollView) {
                    return true;
                } else if (childAt instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) childAt;
                    RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                    if (layoutManager == null) {
                        // Converts into the child's content space. For example, left 100, scrollX
                        // 0 and x 150 give 50.
                        if (isPointInHorizontalScroller((ViewGroup) childAt, x + childAt.getScrollX() - childAt.getLeft(), y + childAt.getScrollY() - childAt.getTop())) {
                            return true;
                        }
                    } else {
                        // A horizontal layout manager counts as a horizontal scroller by itself. A
                        // vertical one is searched into for nested horizontal children.
                        if (layoutManager.canScrollHorizontally()) {
                            return true;
                        } else {
                            if (isPointInHorizontalScroller((ViewGroup) childAt, x + childAt.getScrollX() - childAt.getLeft(), y + childAt.getScrollY() - childAt.getTop())) {
                                return true;
                            }
                        }
                    }
                } else {
                    // A ViewPager is treated as horizontal without checking its pages.
                    if (childAt instanceof ViewPager) {
                        return true;
                    } else if (childAt instanceof ViewGroup) {
                        if (isPointInHorizontalScroller((ViewGroup) childAt, x + childAt.getScrollX() - childAt.getLeft(), y + childAt.getScrollY() - childAt.getTop())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
