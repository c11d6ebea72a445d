/*
 * Draws #f5f5f5 dividers below the rows of a reply list: a 7dp full-width band under the first
 * row, and a 1dp band inset by each row's padding under the others, except the row just before the
 * last adapter item. getItemOffsets reserves that space under each row, and onDrawOver paints the
 * drawable into it on top of the children.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public class ReplyListItemDecoration extends RecyclerView.ItemDecoration {

    private int topDividerHeight = DensityUtils.dpToPx(7f);
    private int dividerHeight = DensityUtils.dpToPx(1f);
    /**
     * One drawable is shared, and its bounds are set again before each draw.
     */
    private Drawable dividerDrawable = new ColorDrawable(Color.parseColor("#f5f5f5"));

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The adapter position is read for each visible child, so a divider follows its item
            // and not the child's index in the parent.
            final int position = params.getViewAdapterPosition();
            // The row at itemCount - 2 is skipped, e.g. with 10 items position 8 gets no divider
            // while position 9 still gets one.
            final boolean isLastForLoadMore = position == (parent.getAdapter().getItemCount() - 1 - 1);
            if (position == 0) {
                dividerDrawable.setBounds(
                        child.getLeft(),
                        child.getBottom(),
                        child.getRight(),
                        child.getBottom() + topDividerHeight
                );
                dividerDrawable.draw(c);
            } else if (!isLastForLoadMore) {
                dividerDrawable.setBounds(
                        child.getLeft() + child.getPaddingLeft(),
                        child.getBottom(),
                        child.getRight() - child.getPaddingRight(),
                        child.getBottom() + dividerHeight
                );
                dividerDrawable.draw(c);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();
        boolean isLastForLoadMore = position == (parent.getAdapter().getItemCount() - 1 - 1);

        if (position == 0) {
            outRect.set(0, 0, 0, topDividerHeight);
        } else {
            outRect.set(
                    0, 0, 0, isLastForLoadMore ? 0 : dividerHeight
            );
        }
    }

}
