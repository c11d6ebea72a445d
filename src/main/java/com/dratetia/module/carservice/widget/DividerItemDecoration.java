/*
 * Draws the theme's list divider after every visible child of a RecyclerView laid out by a
 * LinearLayoutManager: below each child in a vertical list and to its right in a horizontal one.
 * getItemOffsets reserves the same space after each item that onDraw fills, so dividers sit in
 * gaps rather than over items. The drawable is read from the parent's theme on first use and then
 * kept.
 */
package com.dratetia.module.carservice.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One attribute only, so the drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    /**
     * Loaded once from the first parent seen and reused after that; the TypedArray is recycled
     * right after the read.
     */
    private void ensureDivider(RecyclerView parent) {
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }
    }

    /**
     * Any other layout manager type fails the cast and is rethrown as IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        LinearLayoutManager layoutManager;
        try {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
        return layoutManager.getOrientation();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Each divider spans the padded width and starts at the child's bottom plus its bottom margin,
     * clamped to the padded area: bottom 200, margin 10 and height 2 in an area of 0 to 1000 give
     * 210 to 212, while a child ending at 999 gives 999 to 1000.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        ensureDivider(parent);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int afterTop = Math.max(top, child.getBottom() + params.bottomMargin);
            final int afterBottom = Math.min(bottom, afterTop + divider.getIntrinsicHeight());

            divider.setBounds(left, afterTop, right, afterBottom);
            divider.draw(c);
        }

    }

    /**
     * Mirrors drawVertical along the other axis: each divider starts at the child's right plus its
     * right margin, is one intrinsic width wide, is clamped to the padded area and spans the
     * padded height.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        ensureDivider(parent);
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int afterLeft = Math.max(left, child.getRight() + params.rightMargin);
            final int afterRight = Math.min(right, afterLeft + divider.getIntrinsicWidth());

            divider.setBounds(afterLeft, top, afterRight, bottom);
            divider.draw(c);
        }

    }

    /**
     * Reserves the divider's intrinsic height below each item in vertical lists, or its intrinsic
     * width to the right in horizontal ones, matching the space the draw methods paint.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        ensureDivider(parent);
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
