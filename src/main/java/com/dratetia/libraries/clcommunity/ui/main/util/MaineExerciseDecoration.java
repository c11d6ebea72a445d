/*
 * Reserves a 4dp strip under every list item and fills that strip with a light grey colour block.
 * getItemOffsets makes the room for the strip. onDraw then paints a ColorDrawable into that room
 * for each child that is currently attached. The shared bounds Rect is reused on every pass so
 * that no object is allocated while drawing.
 */
package com.dratetia.libraries.clcommunity.ui.main.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 列表项 下边距及分隔色块修饰
 */
public final class MaineExerciseDecoration extends RecyclerView.ItemDecoration {

    /**
     * This height is used both for the reserved bottom offset and, through the decorated bounds,
     * for how tall the painted block is.
     */
    private int dividerHeight = DensityUtils.dpToPx(4f);
    /**
     * This Rect is filled again for each child on every draw, so it must only be used on the UI
     * thread during onDraw.
     */
    private final Rect bounds = new Rect();
    private Drawable divider = new ColorDrawable(Color.parseColor("#f4f5f6"));

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set; RecyclerView clears outRect before each decoration call, so the
        // other sides stay at zero.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without a layout manager there are no laid-out children to decorate, so drawing is
        // skipped.
        if (parent.getLayoutManager() == null) return;
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        // The save/restore pair undoes the padding clip, so the clip does not affect other
        // decorations or the drawing that follows.
        canvas.save();
        final int left;
        final int right;
        // When the list clips to its padding, the blocks span only the padded width and are
        // clipped out of the padding area. Otherwise they run the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The decorated bounds include the 4dp offset below the child. For example, a child
            // with bottom 100 and an 8px offset gives bounds.bottom 108.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Bounds are ints, but children can be offset with floats, so round the translation
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The block fills from the child's bottom edge down to the decorated bottom, which is
            // exactly the reserved strip, for example from 100 to 108.
            divider.setBounds(left, child.getBottom(), right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }
}
