/*
 * Item decoration for the more-services grid. It spaces cells according to their bound class and
 * paints a light strip next to section titles. getItemOffsets and onDraw both resolve an item's
 * class through getItemClass, which calls the adapter's onFlattenClass, so edit-mode items are
 * matched by the class they are bound as. Both methods do nothing unless the RecyclerView has a
 * MultiTypeAdapter, and offsets also require a GridLayoutManager. Spacing is 8dp between items and
 * 10dp at the outer edges, converted to pixels once in the constructor.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.clutils.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MoreServicesBoxDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edgeSpacing;
    /**
     * One drawable is reused for every strip, and its bounds are reset before each draw.
     */
    private final ColorDrawable divider = new ColorDrawable(Color.parseColor("#F4F5F6"));
    /**
     * Scratch rect that getDecoratedBoundsWithMargins refills for each child, which avoids
     * allocating during every draw pass.
     */
    private final Rect tempRect = new Rect();

    public MoreServicesBoxDecoration() {
        super();
        this.spacing = DensityUtils.dpToPx(8.0f);
        this.edgeSpacing = DensityUtils.dpToPx(10.0f);
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView rv, final RecyclerView.State state) {
        MultiTypeAdapter adapter;
        adapter = rv.getAdapter() instanceof MultiTypeAdapter ? (MultiTypeAdapter) rv.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int childCount = rv.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = rv.getChildAt(index);
            // A view being removed can report position -1. getItemClass then returns null, so the
            // view matches no class and gets no strip.
            int position = rv.getChildAdapterPosition(child);
            rv.getDecoratedBoundsWithMargins(child, this.tempRect);
            // Only ServicesBoxTitleModel rows get a strip, one spacing tall. It sits just above
            // the row's decorated top when the previous item is a ServicesBoxEditServiceModel.
            // Otherwise it covers the bottom spacing of the row's bounds, the area that
            // getItemOffsets reserves as the title's bottom offset.
            if (Intrinsics.areEqual(getItemClass(position, adapter), ServicesBoxTitleModel.class)) {
                if (Intrinsics.areEqual(getItemClass(position - 1, adapter), ServicesBoxEditServiceModel.class)) {
                    this.divider.setBounds(
                            this.tempRect.left,
                            this.tempRect.top - this.spacing,
                            this.tempRect.right,
                            this.tempRect.top
                    );
                } else {
                    this.divider.setBounds(
                            this.tempRect.left,
                            this.tempRect.bottom - this.spacing,
                            this.tempRect.right,
                            this.tempRect.bottom
                    );
                }
                this.divider.draw(canvas);
            }
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect,
                               final View view,
                               final RecyclerView parent,
                               final RecyclerView.State state
    ) {
        MultiTypeAdapter adapter;
        adapter = parent.getAdapter() instanceof MultiTypeAdapter ? (MultiTypeAdapter) parent.getAdapter() : null;
        GridLayoutManager layoutManager;
        layoutManager = parent.getLayoutManager() instanceof GridLayoutManager
                ? (GridLayoutManager) parent.getLayoutManager() : null;
        if ((adapter == null) || (layoutManager == null)) {
            return;
        }

        // Position may be -1 for a detached view. getItemClass then yields null, no branch
        // matches, and outRect is left as received.
        int position = parent.getChildAdapterPosition(view);
        Class<?> itemClass = getItemClass(position, adapter);
        if (Intrinsics.areEqual(itemClass, ServicesBoxTitleModel.class)) {
            outRect.bottom = this.spacing;
            return;
        }

        // Category headings get one spacing below and two above, or three above when they directly
        // follow an edit-service cell. At 8dp spacing that gives a top of 16dp, or 3 × 8 = 24dp
        // after an edit cell.
        if (Intrinsics.areEqual(itemClass, CategoryTitleModel.class)) {
            outRect.bottom = this.spacing;
            if (Intrinsics.areEqual(getItemClass(position - 1, adapter), ServicesBoxEditServiceModel.class)) {
                outRect.top = this.spacing * 3;
            } else {
                outRect.top = this.spacing * 2;
            }
            return;
        }

        if ((Intrinsics.areEqual(itemClass, ServicesBoxServiceModel.class)) ||
                (Intrinsics.areEqual(itemClass, ServicesBoxEditServiceModel.class)) ||
                (Intrinsics.areEqual(itemClass, ServicesBoxPlaceholderItem.class))
        ) {
            // The span index gives the cell's column. The first column gets edgeSpacing on the
            // left and half spacing inward, the last column gets the mirror of that, and middle
            // columns get half spacing on each side, so neighbours add up to one full spacing.
            // With a single column the first branch wins, so the right side gets half spacing, not
            // edgeSpacing.
            int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(
                    position,
                    layoutManager.getSpanCount()
            );
            outRect.top = this.spacing;
            outRect.bottom = this.spacing;
            if (spanIndex == 0) {
                outRect.left = this.edgeSpacing;
                outRect.right = this.spacing / 2;
            } else if (spanIndex == (layoutManager.getSpanCount() - 1)) {
                outRect.right = this.edgeSpacing;
                outRect.left = this.spacing / 2;
            } else {
                outRect.left = this.spacing / 2;
                outRect.right = this.spacing / 2;
            }
            // Any class not checked above, such as ServicesBoxStub or ServicesBoxBigModel, gets no
            // offsets from this method.
            return;
        }
    }

    /**
     * Returns null for out-of-range positions, including -1 and position - 1 at the first row.
     * Callers' equality checks then simply fail instead of indexing out of bounds.
     */
    private Class<?> getItemClass(final int position, final MultiTypeAdapter adapter) {
        return (position < 0 || position >= adapter.getItemCount())
                ? null
                : adapter.onFlattenClass(adapter.getItem(position));
    }
}
