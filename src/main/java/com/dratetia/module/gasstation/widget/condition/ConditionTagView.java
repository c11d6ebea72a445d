/*
 * Lays out one text tag per string passed to setTags in a grid of four equal-width columns, with a
 * fixed gap between columns and between rows. onMeasure gives each child an exact column width
 * and, unless the parent fixes the height, sizes the view to fit every row; onLayout then places
 * child n at column n % 4 and row n / 4. Clicking a tag moves the selection to it through
 * selectedView and reports the tag's index to onItemClick, if one is set.
 */
package com.dratetia.module.gasstation.widget.condition;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.dratetia.module.gasstation.R;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

/**
 * 条件Tag组件，按固定列数网格排列
 */
public final class ConditionTagView extends ViewGroup {

    private final int columnCount = 4;
    /**
     * Used for both the horizontal and the vertical gap, in pixels.
     */
    private final int itemSpacing = DensityUtils.dpToPx(20f);
    private final float textSize = 14f;//sp
    private final ColorStateList textColor = getResources().getColorStateList(R.color.clgs_condition_tag_color);
    private final int backgroundRes = R.drawable.clgs_selector_condition_tag_bg;
    private Function1<? super Integer, Unit> onItemClick;
    /**
     * Last clicked tag, null before any click; used to clear the old selection on the next click.
     */
    private View selectedView;

    public final Function1<Integer, Unit> getOnItemClick() {
        return (Function1<Integer, Unit>) this.onItemClick;
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> listener) {
        this.onItemClick = listener;
    }

    public final void setTags(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Old tags and their click listeners are dropped before the new ones are added in list
        // order.
        removeAllViews();
        int i = 0;
        for (Object item : (Iterable) list) {
            int nextIndex = i + 1;
            // The counter only goes negative after int overflow, which Kotlin reports as an index
            // overflow.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // Copied per tag so each listener reports its own index.
            final int position = i;
            String tag = (String) item;
            AppCompatTextView appCompatTextView = new AppCompatTextView(getContext());
            appCompatTextView.setText(tag);
            appCompatTextView.setBackgroundResource(this.backgroundRes);
            appCompatTextView.setTextColor(this.textColor);
            appCompatTextView.setTextSize(this.textSize);

            int dpToPx = DensityUtils.dpToPx(6f);
            appCompatTextView.setPadding(0, dpToPx, 0, dpToPx);
            appCompatTextView.setOnClickListener((View.OnClickListener) new OnClickListener() {
                public final void onClick(View view) {
                    // The previous tag is cleared before the toggle, so a click always leaves the
                    // clicked tag selected: clicking the already selected tag sets it false and
                    // then back to true, and clicking another tag unselects the old one and
                    // selects the new one.
                    View previous = ConditionTagView.this.selectedView;
                    if (previous != null) {
                        previous.setSelected(false);
                    }
                    Intrinsics.areEqual((Object) view, "it");
                    view.setSelected(!view.isSelected());
                    Function1 onItemClick = ConditionTagView.this.getOnItemClick();
                    if (onItemClick != null) {
                        // The callback fires on every click, including a repeat click on the
                        // selected tag.
                        Unit unit = (Unit) onItemClick.invoke(Integer.valueOf(position));
                    }
                    ConditionTagView.this.selectedView = view;
                }
            });
            appCompatTextView.setGravity(Gravity.CENTER);
            addView((View) appCompatTextView);
            i = nextIndex;
        }
    }

    /**
     * Only the children's selected state changes; selectedView keeps whatever it held.
     */
    public final void clearSelection() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            Intrinsics.areEqual((Object) childAt, "getChildAt(count)");
            childAt.setSelected(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Holds left plus right padding, not just the left.
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        // each column gets an equal share of the width left after the spacing between columns
        int size = (MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - this.itemSpacing * (this.columnCount - 1)) / this.columnCount;
        int childCount = getChildCount();
        int childHeight = 0;
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            // Width is forced to the column size, and a height spec of 0 means UNSPECIFIED, so
            // each tag picks its own height. For example, a 1080 px width, no padding and 60 px
            // spacing give (1080 - 180) / 4 = 225 px per column.
            childAt.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), 0);
            Intrinsics.areEqual((Object) childAt, "childView");
            // Only the last child's height is kept, so every row is sized as if each tag had that
            // height.
            childHeight = childAt.getMeasuredHeight();
        }
        // An exact height from the parent is kept as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Row count is (childCount - 1) / 4 + 1. With 6 tags 100 px tall and 60 px spacing
            // that is 2 rows, 100 + 1 * 160 = 260 px plus vertical padding; with no tags only the
            // padding remains.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight + (((getChildCount() > 0 ? getChildCount() - 1 : 0) / this.columnCount) * (this.itemSpacing + childHeight)) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = getChildAt(index);
            Intrinsics.areEqual((Object) childAt, "childView");
            int measuredWidth = childAt.getMeasuredWidth();
            // These locals hold the child's left and top edges. Index 5 with a 225 px width and 60
            // px spacing lands in column 1 at x = left padding + 285, and in row 1.
            int paddingLeft = getPaddingLeft() + ((index % this.columnCount) * (this.itemSpacing + measuredWidth));
            int paddingTop = getPaddingTop() + ((index / this.columnCount) * (this.itemSpacing + childAt.getMeasuredHeight()));
            childAt.layout(paddingLeft, paddingTop, paddingLeft + measuredWidth, childAt.getMeasuredHeight() + paddingTop);
        }
    }

    public ConditionTagView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ConditionTagView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Kotlin default-argument bridge: mask bit 2 replaces attributeSet with null and bit 4
     * replaces defStyleAttr with 0, so the one-argument constructor passes 6 and the two-argument
     * one passes 4.
     */
    public ConditionTagView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public ConditionTagView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
