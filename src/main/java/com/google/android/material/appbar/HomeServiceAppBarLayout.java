/*
 * An AppBarLayout subclass whose measure, layout and scroll-range overrides all call the
 * superclass unchanged, so it behaves exactly like AppBarLayout.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

public final class HomeServiceAppBarLayout extends AppBarLayout {
    @Override
    protected int getUpNestedPreScrollRange() {
        return super.getUpNestedPreScrollRange();
    }

    @Override
    protected int getDownNestedScrollRange() {
        return super.getDownNestedScrollRange();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Delegates to the two-argument constructor with null attributes.
     */
    public HomeServiceAppBarLayout(Context context) {
        this(context, null);
    }

    public HomeServiceAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
