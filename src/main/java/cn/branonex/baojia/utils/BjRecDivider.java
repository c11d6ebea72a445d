/*
 * Spaces items of a two-column grid: each gets spacing on top, even positions full left and half
 * right, odd the reverse, so spacing 10 gives an inner gap of 5 + 5 = 10.
 */
package cn.branonex.baojia.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BjRecDivider extends RecyclerView.ItemDecoration {

    private int spacing = 0;
    private int position = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        position = parent.getChildAdapterPosition(view);
        if (position % 2 == 0){
            outRect.left = spacing;
            outRect.right = spacing/2;
        }
        if (position % 2 == 1){
            outRect.left = spacing/2;
            outRect.right = spacing;
        }
    }
}
