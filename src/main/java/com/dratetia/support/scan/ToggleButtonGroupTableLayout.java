/*
 * Lays out the scan-type tabs as a grid of three columns with one shared row height. onMeasure
 * fixes each visible child's width and the group's total height, and onLayout then places each
 * child by its index from those measured sizes and its margins.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * Radio group that lays its children out in rows of three.
 */
public class ToggleButtonGroupTableLayout extends RadioGroup {

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    /**
     * Each visible child gets one third of the width inside the padding, less its left margin.
     * Row height comes from the last visible child's height plus its top margin.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int count = getChildCount();
        // With no children, the group takes no space.
        if (count <= 0) {
            setMeasuredDimension(0, 0);
            return;
        }

        // height of one row, taken from the last visible child
        int height = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Example: a width of 330 px with 15 px of padding on each side and a 10 px left
            // margin gives 300 / 3 - 10 = 90 px per child, at the exact size.
            child.measure(MeasureSpec
                            .makeMeasureSpec((widthSize - getPaddingLeft() - getPaddingRight()) / 3
                                    - lp.leftMargin, MeasureSpec.EXACTLY),
                    heightMeasureSpec);

            height = child.getMeasuredHeight() + lp.topMargin;
        }

        // The row count is the child count divided by three and rounded up, GONE children
        // included, so 5 children give 2 rows; three or fewer keep the one-row height.
        if (count > 3) {
            int stub = count % 3;
            int rows = count / 3 + (stub == 0 ? 0 : 1);
            height = rows * height;
        }

        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Here line is the grid row and row is the column. With 90 px children and a 10 px
            // margin, index 2 starts at padding + 10 + 2 * 100 = padding + 210.
            int line = i / 3;
            int row = i % 3;
            int left = getPaddingLeft() + lp.leftMargin
                    + row * (lp.leftMargin + child.getMeasuredWidth());
            int top = getPaddingTop() + lp.topMargin
                    + line * (lp.topMargin + child.getMeasuredHeight());
            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            child.layout(left, top, right, bottom);
        }
    }
}
