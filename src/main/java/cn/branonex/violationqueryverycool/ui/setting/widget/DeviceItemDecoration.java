/*
 * Reserves gaps between RecyclerView items and paints #E8E8E8 dividers into them. getItemOffsets
 * adds spacing pixels above the first item and below the others, and onDrawOver fills those gaps
 * with a divider. Inner dividers start after the child's left padding, while the first item's top
 * divider and the last item's bottom divider span the full child width. With skipLastItem set, the
 * adapter's final item gets no bottom gap and no divider, and the item before it counts as last.
 */
package cn.branonex.violationqueryverycool.ui.setting.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DeviceItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Gap height in pixels, which is also the divider thickness. It defaults to zero, which means
     * no gap and no visible divider.
     */
    private int spacing;
    private boolean skipLastItem;

    public DeviceItemDecoration() {
        divider = new ColorDrawable(Color.parseColor("#E8E8E8"));
    }

    public DeviceItemDecoration setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public DeviceItemDecoration setSkipLastItem(boolean skipLastItem) {
        this.skipLastItem = skipLastItem;
        return this;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Uses the adapter position rather than the child index, so the first and last checks
            // follow the data while the list scrolls. getItemCount is read from the adapter, which
            // must be set.
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewAdapterPosition();

            // Full-width divider under the last drawn item (the one before the skipped item, if any)
            boolean lastItem = position == parent.getAdapter().getItemCount() - 1 - (skipLastItem ? 1 : 0);
            // With 5 items and skipLastItem set, lastItem is position 3 and skipIgnored is
            // position 4. Without skipLastItem both are position 4, and the lastItem branch wins.
            boolean skipIgnored = position == parent.getAdapter().getItemCount() - 1;

            // The child's left padding insets inner dividers so they line up with the content.
            int left = child.getPaddingLeft();

            // This fills the top gap that getItemOffsets reserves for the first item.
            if (position == 0) {
                divider.setBounds(child.getLeft(),
                        child.getTop() - spacing,
                        child.getRight(),
                        child.getTop());
                divider.draw(canvas);
            }

            if (lastItem) {
                divider.setBounds(child.getLeft(),
                        child.getBottom(),
                        child.getRight(),
                        child.getBottom() + spacing);
                divider.draw(canvas);
            } else if (!skipLastItem || !skipIgnored) {
                // Inner divider. With skipLastItem set the final item gets none, matching its
                // missing bottom offset.
                divider.setBounds(child.getLeft() + left,
                        child.getBottom(),
                        child.getRight(),
                        child.getBottom() + spacing);
                divider.draw(canvas);
            }

        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        boolean skipIgnored = position == parent.getAdapter().getItemCount() - 1;
        if (position == 0) {
            // The first item gets spacing above and below, and takes this branch even when it is
            // also the skipped final item.
            outRect.set(0, spacing, 0, spacing);
        } else if (!skipLastItem || !skipIgnored) {
            // Other items get spacing only below. When skipLastItem is set, the final item keeps
            // the zero offsets set by super.
            outRect.set(0, 0, 0, spacing);
        }

    }
}
