package com.dratetia.libraries.clui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that turns to the next page every few seconds while it is shown and has more
 * than one page; a touch holds it until the finger lifts. With an endless adapter (a
 * CLPagerAdapter's getCount of Integer.MAX_VALUE) it starts in the middle, so it can turn both ways.
 */
public class CLAutoViewPager extends ViewPager {

    private static final long INTERVAL = 4000L;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public CLAutoViewPager(Context context) {
        super(context);
    }

    public CLAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() == Integer.MAX_VALUE) {
            int middle = Integer.MAX_VALUE / 2;
            int real = adapter instanceof com.dratetia.libraries.clui.indicator.CLPagerAdapter
                    ? ((com.dratetia.libraries.clui.indicator.CLPagerAdapter) adapter).getRealCount() : 1;
            setCurrentItem(real > 0 ? middle - middle % real : middle, false);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (isAttachedToWindow()) {
            postDelayed(turn, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }
}
