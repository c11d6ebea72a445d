/*
 * Pull-to-refresh frame that installs a rotating header and lets sideways swipes reach scrollable
 * children instead of starting a pull. UI handlers added from outside go into a local list, and a
 * single forwarding handler registered with the library passes every callback on to them, the
 * header included. On each move the view checks three things: the stored PtrHandler says a refresh
 * could start, the move is mostly sideways, and the finger is over a horizontally scrollable
 * descendant. When all three hold, the event skips the pull logic; otherwise touch goes through
 * the frame's normal dispatch.
 */
package com.dratetia.module.base.ui.widget.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.module.ownservice.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持水平滚动
 */

public class CLOSPtrRefresh extends BasePtrFrameLayout {

    /**
     * Marker compared by identity: any view whose tag under R.id.clos_handle_horizontal_scroll is
     * this exact object counts as horizontally scrollable, whatever its type.
     */
    public final static Object horizontalScrollTag = new Object();
    /**
     * Reference point for the sideways test; set on down and moved forward only on moves that are
     * not diverted.
     */
    private float lastX;
    private float lastY;

    private List<PtrUIHandler> handlers = new ArrayList<>();
    /**
     * Null until setPtrHandler is called, and while it is null no move is ever diverted.
     */
    private PtrHandler ptrHandler;

    public CLOSPtrRefresh(Context context) {
        super(context);
        init(context);
    }

    public CLOSPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CLOSPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        // A copy is kept because dispatchTouchEvent asks it checkCanDoRefresh; the parent still
        // gets it so the normal pull flow keeps working.
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    private void init(Context context) {
        // A fresh header is built in each constructor, before any outside handler can be added.
        PtrRotateHeader headView = new PtrRotateHeader(context);
        setHeaderView(headView);
        // Registers the header through the overridden addPtrUIHandler, so it goes into handlers and gets
        // its callbacks via the forwarder.
        addPtrUIHandler(headView);
        // forwards every UI callback to the handlers collected in this view
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if (handlers.isEmpty()) return;
                // The list is iterated directly, so a handler must not add or remove handlers from
                // inside one of these callbacks.
                for (PtrUIHandler listener : handlers) {
                    listener.onUIReset(frame);
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (handlers.isEmpty()) return;
                for (PtrUIHandler listener : handlers) {
                    listener.onUIRefreshPrepare(frame);
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if (handlers.isEmpty()) return;
                for (PtrUIHandler listener : handlers) {
                    listener.onUIRefreshBegin(frame);
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if (handlers.isEmpty()) return;
                for (PtrUIHandler listener : handlers) {
                    listener.onUIRefreshComplete(frame);
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if (handlers.isEmpty()) return;
                for (PtrUIHandler listener : handlers) {
                    listener.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                }
            }
        });
    }

    // handlers are kept here and reached through the forwarding handler registered in init
    @Override
    public void addPtrUIHandler(PtrUIHandler listener) {
        // The list allows duplicates: adding the same listener twice delivers each callback twice,
        // and one remove drops only one copy.
        handlers.add(listener);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler listener) {
        handlers.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Masking strips the pointer-index bits, so a second finger's events do not match DOWN or
        // MOVE here and go straight to the parent.
        int opt = action & MotionEvent.ACTION_MASK;
        switch (opt) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts by resetting the reference point, and the down itself
                // always reaches the parent below.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean canScrollUp = false;
                if (ptrHandler != null) {
                    canScrollUp = ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView());
                }
                // Sideways means |dx| > |dy| against the stored point, for example dx = 30 and dy
                // = 10, and the hit test uses this view's own coordinates.
                if (canScrollUp && Math.abs(ev.getX() - lastX) > Math.abs(ev.getY() - lastY)
                        && canScrollHorizontallyAt(this, ev.getX(), ev.getY())) {
                    // Hands the move to the plain child dispatch, skipping the frame's pull
                    // handling, and the reference point is left as it was, so later moves are
                    // measured from the last undiverted position.
                    return dispatchTouchEventSupper(ev);
                }
                // Only moves that reach the pull logic advance the reference point.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        // Up, cancel, down and undiverted moves all take the normal path.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first search of the children under a point that returns true on the first horizontally
     * scrollable match; x and y are moved into each child's coordinates on recursion, so they line
     * up with the hit rects of the children at every depth.
     */
    private boolean canScrollHorizontallyAt(ViewGroup root, float x, float y) {
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = root.getChildAt(i);
            Rect rect = new Rect();
            childAt.getHitRect(rect);
            // The hit rect is in the parent's coordinates, which is why each recursive call
            // converts x and y. Children are tried in index order, so an earlier sibling is
            // checked before a later one drawn over it.
            if (rect.contains((int) x, (int) y)) {
                if (childAt.getTag(R.id.clos_handle_horizontal_scroll) == horizontalScrollTag) {
                    return true;
                }
                if (childAt instanceof HorizontalScrollView) {
                    return true;
                } else if (childAt instanceof RecyclerView) {
                    // A RecyclerView whose layout manager is null or cannot scroll sideways is
                    // still searched, since a horizontal scroller may be nested inside it.
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) childAt).getLayoutManager();
                    if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                        return true;
                    } else {
                        // Example: the point (150, 40) in a child with left 100, top 20 and no
                        // scroll becomes (50, 20) inside that child.
                        if (canScrollHorizontallyAt((ViewGroup) childAt,
                                x - childAt.getLeft() + childAt.getScrollX(),
                                y - childAt.getTop() + childAt.getScrollY())) {
                            return true;
                        }
                    }
                } else if (childAt instanceof ViewPager) {
                    // A ViewPager always counts, whatever its page count or current page.
                    return true;
                } else if (childAt instanceof ViewGroup) {
                    if (canScrollHorizontallyAt((ViewGroup) childAt,
                            x - childAt.getLeft() + childAt.getScrollX(),
                            y - childAt.getTop() + childAt.getScrollY())) {
                        return true;
                    }
                }
            }
        }
        // Also reached when the root has no children or none lies under the point.
        return false;
    }
}
