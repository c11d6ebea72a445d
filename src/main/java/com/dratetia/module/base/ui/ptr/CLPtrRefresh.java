/*
 * Pull-to-refresh frame that installs CLPtrHeaderView as its header and lets horizontal swipes
 * over horizontally scrolling children pass without starting a pull. UI handlers added through
 * this class go into a local list. One forwarding handler, registered with the superclass, relays
 * each UI callback to that list in insertion order, so the header gets callbacks first. On each
 * move, dispatchTouchEvent asks the PtrHandler, compares horizontal against vertical movement and
 * searches the view tree under the finger.
 */
package com.dratetia.module.base.ui.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.module.base.ui.R;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持横向滑动下拉刷新
 */
public class CLPtrRefresh extends PtrBaseFrameLayout {

    /**
     * Marker compared by reference: a view whose tag under R.id.clbase_handle_horizontal_scroll is
     * this object counts as a horizontal scroller in isHorizontalScrollAt.
     */
    public static final Object horizontalScrollTag = new Object();

    /**
     * ui handlers
     */
    private List<PtrUIHandler> uiHandlers = new ArrayList<>();

    /**
     * Kept here as well as in the superclass because dispatchTouchEvent queries it directly; it is
     * null until setPtrHandler is called.
     */
    private PtrHandler ptrHandler;

    /**
     * Touch point from ACTION_DOWN or from the last move that was not passed through, used to
     * measure each move's direction.
     */
    private float lastX, lastY;

    public CLPtrRefresh(Context context) {
        super(context);
        initViews(context);
    }

    public CLPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CLPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
        super.setPtrHandler(ptrHandler);
    }

    private void initViews(Context context) {

        CLPtrHeaderView header = new CLPtrHeaderView(context);
        setHeaderView(header);
        // This goes through the overridden addPtrUIHandler, so the header joins the local list
        // rather than the superclass's handlers.
        addPtrUIHandler(header);

        // super is needed so the forwarder is registered with the superclass; the local override
        // would only add it to uiHandlers.
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {

                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (!uiHandlers.isEmpty()) {
                    for (PtrUIHandler handler : uiHandlers) {
                        handler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }

        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        // Duplicates are allowed, and each copy is called once per callback; remove deletes only
        // the first occurrence.
        uiHandlers.add(ptrUIHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.remove(ptrUIHandler);
    }

    /**
     * 手指下方有可横向滑动的子 View 且横向滑动时，跳过下拉刷新的事件处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE: {

                float offsetX = ev.getX() - lastX;
                float offsetY = ev.getY() - lastY;
                boolean canDoHorizontalRefresh = false;
                if (ptrHandler != null) {
                    // Horizontal pass-through applies only while the handler says a refresh is
                    // possible, that is, when a pull could otherwise begin.
                    canDoHorizontalRefresh = ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView());
                }

                // For example, with a refresh possible, a move of 30 px across and 10 px down over
                // a horizontal list skips pull handling; 10 across and 30 down does not.
                if (canDoHorizontalRefresh && Math.abs(offsetX) > Math.abs(offsetY) &&
                        isHorizontalScrollAt(this, ev.getX(), ev.getY())) {
                    // This returns before lastX and lastY are updated, so later moves are measured
                    // from the last move that was not passed through.
                    return dispatchTouchEventSupper(ev);
                }

                lastX = ev.getX();
                lastY = ev.getY();
            }
            break;

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks children whose hit rect contains the point, recursing into groups; x and y are
     * translated into each child's coordinates before recursing.
     */
    private boolean isHorizontalScrollAt(ViewGroup parent, float x, float y) {

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final Rect hitRect = new Rect();
            child.getHitRect(hitRect);

            if (!hitRect.contains((int) x, (int) y)) {
                continue;
            }

            // Translates from the parent's coordinates into the child's content coordinates; for
            // example, x 150, left 100 and scrollX 20 give 70.
            float childX = x - child.getLeft() + child.getScrollX();
            float childY = y - child.getTop() + child.getScrollY();

            if (child.getTag(R.id.clbase_handle_horizontal_scroll) == horizontalScrollTag) {
                return true;
            }

            if (child instanceof HorizontalScrollView) {
                return true;
            }

            // A vertically laid out RecyclerView is searched for horizontal children under the
            // point, then skipped so the ViewGroup check below does not search it again.
            if (child instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) child).getLayoutManager();
                if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                    return true;
                }

                if (isHorizontalScrollAt((ViewGroup) child, childX, childY)) {
                    return true;
                }
                continue;
            }

            // Any ViewPager under the finger counts, without checking whether it can still scroll.
            if (child instanceof ViewPager) {
                return true;
            }

            if (child instanceof ViewGroup) {
                if (isHorizontalScrollAt((ViewGroup) child, childX, childY)) {
                    return true;
                }
            }
        }

        return false;
    }

}
