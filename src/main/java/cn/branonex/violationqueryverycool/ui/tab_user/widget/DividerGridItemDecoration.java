/*
 * Adds grid spacing to a RecyclerView using either a divider drawable or a fixed gap.
 * getItemOffsets reserves space per item from the layout manager's span count and the adapter's
 * item count, using isLastRaw and isLastColumn to pick which sides get space, while onDraw paints
 * the drawable as a strip below and a strip to the right of each attached child. Only
 * GridLayoutManager and StaggeredGridLayoutManager are recognised; with other managers the span
 * count is -1.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * equal gap between items.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the Context constructor to pick up the platform list divider
     * drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    /**
     * Null until setItemGapSize is called; when set it replaces the drawable's intrinsic sizes in
     * getItemOffsets.
     */
    private Integer mGapSize;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerGridItemDecoration(Drawable divider) {
        this.mDivider = divider;
    }

    public DividerGridItemDecoration setItemGapSize(int dpItemGapSize) {
        // The drawable is swapped for a plain ColorDrawable so onDraw still has a non-null
        // divider; the stored gap goes into outRect unchanged.
        this.mDivider = new ColorDrawable();
        this.mGapSize = dpItemGapSize;
        return this;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes iterate only the attached children and paint on the RecyclerView's canvas
        // beneath the items.
        drawHorizontal(c, parent);
        drawVertical(c, parent);

    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip spans the child's width including margins and extends by the divider width
            // so it also fills the corner where a vertical strip meets it.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Starts just past the right margin and spans the child's full height with margins,
            // one divider width wide.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid every spanCount-th position ends a row; with 3 spans, positions 2, 5 and 8
            // count as last column.
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // For a horizontal staggered grid, items past the last full group count as the
                // last column; for example, 10 items and 3 spans give 9, so only position 9
                // matches, and 9 items give 6, so the whole last column does.
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRaw(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation;
        if (layoutManager instanceof GridLayoutManager) {
            // Items past the last full row count as the last row; for example, 7 items and 3 spans
            // give 6, so only position 6 matches. When the count divides evenly, the whole final
            // row matches.
            childCount = childCount - ((childCount - 1) % spanCount + 1);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - ((childCount - 1) % spanCount + 1);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // For a horizontal staggered grid each spanCount-th position counts as the last
                // row, mirroring the vertical grid's last-column test.
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // Uses the adapter's total item count rather than the attached children, so the last-row
        // test sees the whole list; the adapter must be set before layout.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test is checked before last-column, so an item in both gets only the
        // right-side offset. With 3 spans and 7 items, position 6 takes this branch, position 2
        // the next, position 0 the last.
        if (isLastRaw(parent, itemPosition, spanCount, childCount)) {
            if (mGapSize == null) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, mGapSize, 0);
            }
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            if (mGapSize == null) {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, mGapSize);
            }
        } else {
            // Interior items get space on both the right and the bottom; left and top stay zero on
            // every branch.
            if (mGapSize == null) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(),
                        mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mGapSize, mGapSize);
            }
        }
    }
}
