/*
 * Draws section headers and one-pixel dividers for any BaseListAdapter list. getItemOffsets
 * reserves headerHeight above a location item and above the item right after it, and one pixel
 * above every later row. onDraw paints into those gaps, filling header gaps with dividerPaint and
 * a label. onDrawOver paints a pinned copy of the current header at the top while the first
 * visible row is a location or province item. All three methods classify rows the same way, so a
 * rule changed in one must be changed in all.
 */
package com.dratetia.module.city.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.city.model.AutoLocationModel;
import com.dratetia.module.city.model.CLCityProvinceModel;

public final class CityItemDecoration extends RecyclerView.ItemDecoration {

    private final TextPaint textPaint;
    /**
     * Paints both the one-pixel dividers and the background of the header bands.
     */
    private final Paint dividerPaint;
    private final String locateLabel;
    private final String provinceLabel;

    /**
     * Label text height plus 6dp of padding above and below. For example, at density 2 and font
     * scale 1 this is 28 + 2 * 12 = 52 px.
     */
    private final int headerHeight;

    public CityItemDecoration() {
        headerHeight = spToPx(14) + (dpToPx(6) * 2);

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(spToPx(14));
        this.textPaint = paint;

        Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.parseColor("#E8E8E8"));
        this.dividerPaint = dividerPaint;

        this.locateLabel = "自动定位";
        this.provinceLabel = "省份列表";
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapterOrNull = parent.getAdapter();
        BaseListAdapter<?> adapter = adapterOrNull instanceof BaseListAdapter ? (BaseListAdapter<?>) adapterOrNull : null;
        if (adapter == null) {
            return;
        }
        // NO_POSITION (-1) makes both lookups return null and fails position > 0, so such a view
        // gets no offset.
        int position = parent.getChildAdapterPosition(view);
        Object item = adapter.getItem(position);
        if (item instanceof AutoLocationModel) {
            outRect.top = headerHeight;
        } else {
            // The row right after a location item starts the province section, so it also gets a
            // header gap. For row 0 this asks for getItem(-1), which returns null.
            item = adapter.getItem(position - 1);
            if (item instanceof AutoLocationModel) {
                outRect.top = headerHeight;
            } else if (position > 0) {
                // Leaves room for the one-pixel divider that onDraw paints.
                outRect.top = 1;
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapterOrNull = parent.getAdapter();
        BaseListAdapter<?> adapter = adapterOrNull instanceof BaseListAdapter ? (BaseListAdapter<?>) adapterOrNull : null;
        RecyclerView.LayoutManager layoutManagerTmp = parent.getLayoutManager();
        LinearLayoutManager layoutManager = layoutManagerTmp instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManagerTmp : null;
        if (adapter == null || layoutManager == null) {
            return;
        }
        // Only the first visible row decides the pinned header. NO_POSITION means the list shows
        // no rows.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Object model = adapter.getItem(position);
        int top, bottom;
        boolean isLocateItem;
        if (model instanceof AutoLocationModel || model instanceof CLCityProvinceModel) {
            // The row's view supplies the label's left padding and, for the location row, the edge
            // that pushes the header.
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            final View child = holder == null ? null : holder.itemView;
            if (child == null) {
                return;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            top = parent.getPaddingTop();
            bottom = top + headerHeight;
            isLocateItem = model instanceof AutoLocationModel;
            if (isLocateItem) {
                int childBottom = child.getBottom();
                // Once the location row's bottom is above headerHeight, the pinned header moves up
                // with it instead of staying at the top. Both branches give top = childBottom -
                // headerHeight; for example, headerHeight 52 and childBottom 30 give a band from
                // -22 to 30.
                if (childBottom < headerHeight) {
                    if (headerHeight <= child.getHeight()) {
                        top = child.getTop() + (child.getHeight() - headerHeight);
                        bottom = child.getBottom();
                    } else {
                        top = child.getTop() - (headerHeight - child.getHeight());
                        bottom = child.getBottom();
                    }
                }
            }
            c.drawRect(left, top, right, bottom, dividerPaint);
            String title = isLocateItem ? locateLabel : provinceLabel;
            // The baseline centres the glyph box in the band, and ascent is negative. For example,
            // with headerHeight 52, ascent -26 and descent 7, the baseline is top + 26 + 9.5 = top
            // + 35.5.
            c.drawText(
                title,
                left + child.getPaddingLeft(),
                top + (headerHeight / 2f) + (-textPaint.ascent() - textPaint.descent()) / 2f,
                textPaint
            );
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapterOrNull = parent.getAdapter();
        BaseListAdapter<?> adapter = adapterOrNull instanceof BaseListAdapter ? (BaseListAdapter<?>) adapterOrNull : null;
        if (adapter == null) {
            return;
        }
        // Checks each attached child against the same cases as getItemOffsets, in the same order,
        // and paints into the gaps it reserved.
        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int top, bottom;
            if (adapter.getItem(position) instanceof AutoLocationModel) {
                // The band fills the offset above the child, from its top minus headerHeight to
                // its top.
                top = child.getTop() - headerHeight;
                bottom = child.getTop();
                c.drawRect(child.getLeft(), top, child.getRight(), bottom, dividerPaint);

                c.drawText(
                    locateLabel,
                    child.getPaddingLeft(),
                    top + (headerHeight / 2f) + (-textPaint.ascent() - textPaint.descent()) / 2f,
                    textPaint
                );
            } else if (adapter.getItem(position - 1) instanceof AutoLocationModel) {
                top = child.getTop() - headerHeight;
                bottom = child.getTop();
                c.drawRect(child.getLeft(), top, child.getRight(), bottom, dividerPaint);
                c.drawText(
                    provinceLabel,
                    child.getPaddingLeft(),
                    top + (headerHeight / 2f) + (-textPaint.ascent() - textPaint.descent()) / 2f,
                    textPaint
                );
            } else if (position > 0) {
                // Matches the one-pixel top offset set in getItemOffsets.
                float yOffset = 1;
                c.drawRect(
                    child.getLeft(),
                    child.getTop() - yOffset,
                    child.getRight(),
                    child.getTop(),
                    dividerPaint
                );
            }
        }
    }

    private int spToPx(int sp) {
        // System resources carry the device's display metrics rather than any per-app
        // configuration. The float result is truncated by the int cast.
        Resources resources = Resources.getSystem();
        final float value = sp;
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            value,
            metrics
        );
    }

    private int dpToPx(int dp) {
        Resources resources = Resources.getSystem();
        final float value = dp;
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            metrics
        );
    }
}
