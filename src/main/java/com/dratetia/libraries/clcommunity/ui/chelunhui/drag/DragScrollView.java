/*
 * Scroll view that tells taps, presses, long presses and releases apart for a draggable table
 * inside it, and passes each on to listeners. The press-down Y plus the scroll offset is checked
 * against the table's bounds; touches outside go straight to normal scrolling. Inside the table, a
 * press callback is posted at once and a drag start is scheduled for 800 ms later. Moving more
 * than 10 px or lifting the finger cancels both pending callbacks. A quick, still release also
 * posts a click. While dragging is true, move and up events are consumed without scrolling.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.drag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.ObservableScrollView;

public class DragScrollView extends ObservableScrollView {

    /**
     * Set true by the delayed 800 ms runnable or by setDrag; while true, ACTION_MOVE returns false
     * so scrolling stops, and ACTION_UP resets it.
     */
    private boolean dragging = false;

    public void setDrag(boolean isDragging) {
        this.dragging = isDragging;
    }

    public void setUpListener(UpListener upListener) {
        this.upListener = upListener;
    }

    private UpListener upListener;

    private PressListener pressListener;

    public void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private StartDragListener startDragListener;

    public void setStartDragListener(StartDragListener startDragListener) {
        this.startDragListener = startDragListener;
    }

    /**
     * Created on the thread that builds the view, so every posted listener call runs on that
     * thread's looper; removeCallbacksAndMessages(null) clears all of them at once.
     */
    private Handler handler = new Handler();

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int downX;
    private int downY;
    private long pressTime;
    /**
     * Computed only on ACTION_DOWN and kept for the whole gesture, so moves and ups of a gesture
     * that began outside the table also bypass the drag logic.
     */
    private boolean inDragArea;

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下位置是否落在可拖动表格的范围内
            final View tableParent = findViewById(R.id.dragTableLayout_parent);
            final View table = findViewById(R.id.dragTableLayout);
            // ev.getY() is relative to the visible viewport, so adding getScrollY() gives a
            // content coordinate; the table's top is relative to its parent, so the parent's top
            // is added. Example: scrollY 300, touch Y 100 gives 400; with parent top 50 and table
            // top 20, the table starts at content Y 70. Both views must exist under this view.
            inDragArea = !(ev.getY() + getScrollY() < table.getTop() + tableParent.getTop() ||
                    ev.getY() + getScrollY() > table.getBottom() + tableParent.getTop());
        }
        if (!inDragArea) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = System.currentTimeMillis();
                this.downX = (int) ev.getX();
                this.downY = (int) ev.getY();
                // Posted rather than called directly, with a copy made now via MotionEvent.obtain,
                // because the framework recycles the original event after dispatch.
                handler.post(new Runnable() {
                    MotionEvent event = MotionEvent.obtain(ev);

                    @Override
                    public void run() {
                        if (pressListener != null) {
                            pressListener.onPressed(event);
                        }
                    }
                });
                // Long-press timer: it only fires if no move beyond the threshold and no up or
                // cancel arrives within 800 ms.
                handler.postDelayed(new Runnable() {
                    MotionEvent event = MotionEvent.obtain(ev);

                    @Override
                    public void run() {
                        DragScrollView.this.dragging = true;
                        if (startDragListener != null) {
                            startDragListener.startDrag(event);
                        }
                    }
                }, 800);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int currentX = (int) ev.getX();
                int currentY = (int) ev.getY();
                // Threshold of 10 px on either axis. Example: down at (100,100) and move to
                // (105,112) gives dy 12, so the pending press and drag callbacks are dropped and
                // upListener fires. This can repeat on every later move event.
                if (Math.abs(currentX - this.downX) > 10 || Math.abs(currentY - this.downY) > 10) {
                    handler.removeCallbacksAndMessages(null);
                    if (upListener != null) {
                        upListener.onUp();
                    }
                }

                //return false 后onTouchEvent() 不再响应触摸事件, 滚动条停止滚动
                return dragging ? false : super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Clears the pending drag start, so a release before 800 ms never begins a drag.
                handler.removeCallbacksAndMessages(null);
                if (upListener != null) {
                    upListener.onUp();
                }
                // Counts as a click only if released under 200 ms after the press and less than 10
                // px away on both axes, e.g. 150 ms and a 3 px drift. The click is posted after
                // the callbacks are cleared, so it is not removed.
                if (System.currentTimeMillis() - pressTime < 200 &&
                        Math.abs(this.downX - ev.getX()) < 10 && Math.abs(this.downY - ev.getY()) < 10) {
                    handler.post(new Runnable() {
                        MotionEvent event = MotionEvent.obtain(ev);

                        @Override
                        public void run() {
                            if (clickListener != null) {
                                clickListener.onClick(event);
                            }
                        }
                    });
                }
                // Ends a drag: the flag is reset and the up event is consumed without reaching the
                // scroll view.
                if (dragging) {
                    dragging = false;
                    return false;
                }
                return super.onTouchEvent(ev);
            }
        }
        // UP and CANCEL return before this line, so super.onTouchEvent runs once for those
        // events.
        return super.onTouchEvent(ev);
    }

    /**
     * Each callback that receives an event gets a copy of it, delivered later through the handler
     * rather than during dispatch.
     */
    public interface ClickListener {
        public void onClick(MotionEvent ev);
    }

    public interface PressListener {
        public void onPressed(MotionEvent ev);
    }

    public interface UpListener {
        public void onUp();
    }

    public interface StartDragListener {
        public void startDrag(MotionEvent ev);
    }
}
