/*
 * Reserves and paints separators under reply list rows. getItemOffsets adds bottom space below
 * each child, and onDrawOver paints a light grey ColorDrawable into that space. The first row gets
 * a full-width 7dp band, the second-to-last row gets nothing, and every other row gets a 1dp line
 * inset by its padding.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public class CIReplyListItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Drawable divider;
    private int headSpacing;

    public CIReplyListItemDecoration() {
        super();
        headSpacing = DensityUtils.dpToPx(7);
        dividerHeight = DensityUtils.dpToPx(1);
        divider = new ColorDrawable(Color.parseColor("#f5f5f5"));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childAt = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).getViewAdapterPosition();
            // Example: with 5 items this is true at position 3, so that row gets no line, while
            // the last row at position 4 still gets one.
            boolean isEndBeforeLastItem = position == (parent.getAdapter().getItemCount() - 1 - 1);

            if (position == 0) {
                divider.setBounds(childAt.getLeft(), childAt.getBottom(),
                        childAt.getRight(), childAt.getBottom() + headSpacing);
                divider.draw(c);
            } else if (!isEndBeforeLastItem) {
                // The line is inset by the child's horizontal padding, so it lines up with the row
                // content rather than the row edges.
                divider.setBounds(childAt.getLeft() + childAt.getPaddingLeft(), childAt.getBottom(),
                        childAt.getRight() - childAt.getPaddingRight(), childAt.getBottom() + dividerHeight);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dividerPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean isEndBeforeLastItem = dividerPosition == (parent.getAdapter().getItemCount() - 1 - 1);
        // The first row reserves the taller head spacing, which matches the band drawn for
        // position 0 in onDrawOver.
        if (dividerPosition == 0) {
            outRect.set(0, 0, 0, headSpacing);
        } else {
            outRect.set(0, 0, 0, isEndBeforeLastItem ? 0 : dividerHeight);
        }
    }
}
