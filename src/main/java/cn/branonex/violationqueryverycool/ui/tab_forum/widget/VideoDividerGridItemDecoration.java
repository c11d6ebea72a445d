package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * GridView RecycleView分割线示例
 */
public class VideoDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private Integer spacing;

    public VideoDividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private boolean isFirstColumn(int pos, int spanCount) {
        return pos % spanCount == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        if (isInFirstRow(itemPosition, spanCount)) {
            //第一行
            if (isFirstColumn(itemPosition, spanCount)) {
                if (spacing == null) {
                    outRect.set(divider.getIntrinsicHeight(), divider.getIntrinsicHeight(), divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            } else {
                if (spacing == null) {
                    outRect.set(0, divider.getIntrinsicWidth(), divider.getIntrinsicWidth(), divider.getIntrinsicWidth());
                } else {
                    outRect.set(0, spacing, spacing, spacing);
                }
            }
        } else {
            if (isFirstColumn(itemPosition, spanCount)) {
                if (spacing == null) {
                    outRect.set(divider.getIntrinsicHeight(), 0, divider.getIntrinsicHeight(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(spacing, 0, spacing, spacing);
                }
            } else {
                if (spacing == null) {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, spacing, spacing);
                }
            }
        }
    }

    private boolean isInFirstRow(int pos, int spanCount) {
        return pos < spanCount;
    }
}
