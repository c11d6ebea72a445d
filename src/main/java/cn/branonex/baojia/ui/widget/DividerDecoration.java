/*
 * Leaves a 1 px gap under each RecyclerView item and paints it in the divider colour.
 * getItemOffsets reserves the gap, and onDraw fills it for the attached children.
 */
package cn.branonex.baojia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

/**
 * RecyclerView分割线
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;

    public DividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerHeight = 1;

        dividerPaint.setColor(context.getResources().getColor(R.color.bj_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is reserved under every item, the last one included.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width minus its horizontal padding.
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // The loop stops before the last attached child, so the bottom visible item keeps an empty
        // gap.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(dividerLeft, child.getBottom(), dividerRight, child.getBottom() + dividerHeight, dividerPaint);
        }
    }

}
