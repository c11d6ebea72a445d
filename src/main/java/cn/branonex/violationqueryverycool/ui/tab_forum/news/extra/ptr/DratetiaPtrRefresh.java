/*
 * Pull-to-refresh container that installs its own arrow header and fans the frame's UI callbacks
 * out to a local listener list. Each constructor builds the header and registers one dispatching
 * handler with the parent class. After that, addPtrUIHandler and removePtrUIHandler only edit the
 * local list, which the dispatcher reads on every callback. Touch dispatch watches moves: when a
 * refresh is possible and a mostly sideways move lands on a horizontally scrolling child, the
 * event is routed through dispatchTouchEventSupper instead of the usual path. Such children are
 * recognised by tag, by type, or as a RecyclerView whose layout manager scrolls sideways.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.pager.PullRefreshFrameLayout;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新控件。
 * <p>
 * 使用说明：
 * 1. 初始化：该控件内置了通用的下拉刷新样式的Header View，所以直接通过layout创建即可，无需自己创建header。
 * 2. 水平滑动区域：自定义的水平滑动View需使用 {@link #tagHorizontalScrollView(View)} 标记。
 */
public class DratetiaPtrRefresh extends PullRefreshFrameLayout {

    /**
     * 用以给标记了水平滑动区域的View设置{@link View#setTag(int, Object)}使用。
     */
    public final static Object horizontalScrollTag = new Object();

    /**
     * Listeners served by the single dispatcher registered in initHeaderAndHandlers, in insertion
     * order, so the header receives each callback first.
     */
    private List<PtrUIHandler> uiHandlers = new ArrayList<>();
    /**
     * Kept here so dispatchTouchEvent can call checkCanDoRefresh. While it is null, the
     * horizontal-area check is skipped.
     */
    private PtrHandler ptrHandler;

    public DratetiaPtrRefresh(Context context) {
        super(context);
        initHeaderAndHandlers(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderAndHandlers(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderAndHandlers(context);
    }

    /**
     * 将传入的view标记为水平滑动区域。
     */
    public void tagHorizontalScrollView(View view) {
        // Matching is by identity against the shared sentinel object, so only views tagged through
        // this method or with this exact object qualify.
        view.setTag(R.id.handle_horizontal_scroll, horizontalScrollTag);
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        // Stored before handing on to the parent so that touch dispatch can query it.
        this.ptrHandler = ptrHandler;
        super.setPtrHandler(ptrHandler);
    }

    private void initHeaderAndHandlers(Context context) {
        DratetiaPtrHeaderView headerView = new DratetiaPtrHeaderView(context);
        setHeaderView(headerView);
        // This goes through the overridden addPtrUIHandler, so the header joins the local list
        // instead of the parent. The list is already initialised because this runs after
        // super(...).
        addPtrUIHandler(headerView);
        // 将状态回调分发给所有已加入的监听器。
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The list is iterated directly, so a handler must not add or remove listeners
                // from inside a callback.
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
        // Duplicates are allowed, and a handler added twice gets every callback twice. Removal
        // drops only the first matching entry.
        uiHandlers.add(ptrUIHandler);
    }

    @Override
    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.remove(ptrUIHandler);
    }

    /**
     * Updated on down and on every move that is not diverted, so the deltas measure each step of
     * movement, not the distance from the down point.
     */
    private float lastTouchX, lastTouchY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 在刷新可以使用后，查找是否触碰到了水平滑动区域。
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // mContent comes from the parent frame. The sideways check is done only when a
                // refresh could begin.
                boolean refreshEnable = ptrHandler != null && ptrHandler.checkCanDoRefresh(this, mContent, getHeaderView());
                if (refreshEnable) {
                    float deltaX = Math.abs(ev.getX() - lastTouchX);
                    float deltaY = Math.abs(ev.getY() - lastTouchY);
                    // For example, dx 12 and dy 5 counts as horizontal. Equal deltas count as
                    // vertical.
                    boolean isHorizontalSliding = deltaX > deltaY;
                    // Returning here skips the position update, so the next move is measured from
                    // the last move that was not diverted.
                    if (isHorizontalSliding && isTouchOnHorizontalScroll(this, ev.getX(), ev.getY())) {
                        // 横向滑动落在水平滑动区域内时另行分发。
                        return dispatchTouchEventSupper(ev);
                    }
                }
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
                break;
        }
        // Down, up, cancel and every move not diverted above take the normal path.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Searches the children under a point given in the parent's coordinates and returns true at
     * the first qualifying hit. A child that is hit but does not qualify and is not a ViewGroup is
     * passed over, and the loop moves on to later children.
     */
    private boolean isTouchOnHorizontalScroll(ViewGroup parent, float x, float y) {
        View child;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            Rect viewRect = new Rect();
            child.getHitRect(viewRect);
            // Hit rects are in the parent's coordinates, and the touch point is truncated to int.
            // The recursive calls convert it into the child's local space, so a point at x 100
            // over a child with left 40 and scrollX 0 becomes x 60.
            if (viewRect.contains((int) x, (int) y)) {
                // The tag is checked first, so a tagged view of any type qualifies.
                if (child.getTag(R.id.handle_horizontal_scroll) == horizontalScrollTag) {
                    return true;
                } else if (child instanceof HorizontalScrollView) {
                    return true;
                } else if (child instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) child).getLayoutManager();
                    // A RecyclerView that scrolls vertically is not itself a match, but its item
                    // views are still searched.
                    if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                        return true;
                    }
                    if (isTouchOnHorizontalScroll((ViewGroup) child,
                            x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                        return true;
                    }
                } else if (child instanceof ViewPager) {
                    // Any ViewPager counts, whatever its page count.
                    return true;
                } else if (child instanceof ViewGroup) {
                    if (isTouchOnHorizontalScroll((ViewGroup) child,
                            x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                        return true;
                    }
                }
            }
        }
        // No qualifying child lies under the point, so the move follows the normal refresh
        // handling.
        return false;
    }


}
