/*
 * Draws the theme's list divider between RecyclerView items laid out by a LinearLayoutManager and
 * reserves matching space after each item. getItemOffsets leaves the divider's intrinsic height
 * below each item in a vertical list, or its intrinsic width to the right of each item in a
 * horizontal one. onDraw then paints the divider into that space across the padded area of the
 * list. The drawable is loaded once and shared by all three paths.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 沿用 ListView 的 ListDivider 机制，用于添加分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * This holds one attribute, so the drawable is read at index 0.
     */
    private static final int[] LIST_DIVIDER_ATTRS = new int[] {
            android.R.attr.listDivider
    };
    /**
     * divider is loaded from the theme's listDivider on first use.
     */
    private Drawable divider;

    /**
     * Any other layout manager fails the cast and is reported as an IllegalStateException.
     */
    private int getOrientation(RecyclerView parent) {
        try {
            return ((LinearLayoutManager)parent.getLayoutManager()).getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    private void ensureDivider(RecyclerView parent) {
        if(this.divider == null) {
            // The attribute is resolved against the theme of the list's context, and the
            // TypedArray is recycled right after the single read.
            TypedArray a = parent.getContext().obtainStyledAttributes(LIST_DIVIDER_ATTRS);
            this.divider = a.getDrawable(0);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 1 is LinearLayoutManager.VERTICAL; any other value is handled as horizontal.
        if(this.getOrientation(parent) == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        this.ensureDivider(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Example: a child bottom of 100 with bottomMargin 8 and a 2 px divider gives a band
            // from 108 to 110.
            int top2 = Math.max(top, child.getBottom() + params.bottomMargin);
            // Both edges are clamped to the padded area. A divider never reaches into the bottom
            // padding, and one for an item scrolled above the top starts at the top padding.
            int bottom2 = Math.min(bottom, top2 + this.divider.getIntrinsicHeight());
            this.divider.setBounds(left, top2, right, bottom2);
            this.divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        this.ensureDivider(parent);
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // Example: a child right edge of 300 with rightMargin 0 and a divider 2 px wide draws
            // from 300 to 302.
            int left2 = Math.max(left, child.getRight() + params.rightMargin);
            // The horizontal divider's thickness uses the intrinsic width, matching the space
            // that getItemOffsets reserves.
            int right2 = Math.min(right, left2 + this.divider.getIntrinsicWidth());
            this.divider.setBounds(left2, top, right2, bottom);
            this.divider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        this.ensureDivider(parent);
        // Every item gets the offset, the last one included, so space also appears after the final
        // item.
        if(this.getOrientation(parent) == 1) {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }

    }
}
