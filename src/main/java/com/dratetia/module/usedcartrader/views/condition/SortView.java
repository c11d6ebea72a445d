/*
 * Shows a vertical list of sort options, one text row per SortListItem, with a marker drawable at
 * the end of the selected row. updateSortList copies the given items into the view's own list and
 * rebinds every row. Tapping a row records its position as selectedIndex, redraws the list so only
 * that row carries the marker, and then passes the tapped item to the callback registered through
 * setOnSortSelect. selectedIndex starts at 0, so the first row shows as selected until the user
 * taps another.
 */
package com.dratetia.module.usedcartrader.views.condition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.SortListItem;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页面中的排序的
 */

public final class SortView extends FrameLayout {
    /**
     * Owned by this view and refilled in place by updateSortList, so the adapter always reads the
     * same list object.
     */
    private final List<SortListItem> sortList = new ArrayList<>();
    private RecyclerView listView;
    private RecyclerView.Adapter<SortViewHolder> adapter;
    /**
     * Not reset when the list is replaced: if it is 3 and a two-item list arrives, no row shows
     * the marker until a tap.
     */
    private int selectedIndex;
    /**
     * Stays null until setOnSortSelect is called, and taps before then only move the marker.
     */
    private Function1<? super SortListItem, Unit> sortSelect;

    public SortView(Context context) {
        this(context, null);
    }

    public SortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.cluct_widget_sort_view, this, true);
        View find = view.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(find, "view.findViewById(R.id.recycler_view)");
        this.listView = (RecyclerView) find;
        this.adapter = new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindSortViewHolder((SortViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createSortViewHolder(parent, viewType);
            }

            public SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
                Intrinsics.checkParameterIsNotNull(parent, "parent");
                // Rows are plain text views built in code, so no item layout file is involved.
                final AppCompatTextView itemView = new AppCompatTextView(getContext());
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                // The ripple background is optional: any exception while resolving it from the
                // theme is swallowed and the row keeps a plain background.
                try {
                    Context context = getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    Resources.Theme theme = context.getTheme();
                    TypedValue typedValue = new TypedValue();
                    TypedArray array = theme.obtainStyledAttributes(typedValue.resourceId, attrs);
                    itemView.setBackground(array.getDrawable(0));
                    // The TypedArray is recycled only on the success path, after its single
                    // drawable has been read.
                    array.recycle();
                } catch (Exception ignore) {

                }
                // Each row spans the list.
                itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // Padding is converted from dp to pixels so rows keep the same visual size across
                // screen densities.
                itemView.setPadding(DensityUtils.dpToPx(19), DensityUtils.dpToPx(15), DensityUtils.dpToPx(22), DensityUtils.dpToPx(15));
                return new SortViewHolder(itemView);
            }

            @Override
            public int getItemCount() {
                return sortList.size();
            }

            public void bindSortViewHolder(SortViewHolder holder, int position) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                final TextView textView = holder.getTextView();
                textView.setText(sortList.get(position).getSortName());
                // Every bound row either sets or clears the end drawable, so a recycled row never
                // keeps a marker left from an earlier position.
                if (selectedIndex == position) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cluct_svg_sort_select_wrapper, 0);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The position captured at bind time identifies the tapped row; the full
                        // refresh that follows rebinds every row, removing the marker from the old
                        // row and adding it to the new one.
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                        if (sortSelect != null) {
                            // The callback receives the item itself and fires after the list is
                            // redrawn, even when the tapped row was already selected.
                            sortSelect.invoke(sortList.get(position));
                        }
                    }
                });
            }
        };
        DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.cluct_divier);
        // If the divider drawable can't be loaded, DividerItemDecoration keeps its own default
        // divider.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        this.listView.addItemDecoration(divider);
        this.listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.listView.setAdapter(this.adapter);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public final void setOnSortSelect(Function1<? super SortListItem, Unit> sortSelect) {
        Intrinsics.checkParameterIsNotNull(sortSelect, "sortSelect");
        this.sortSelect = sortSelect;
    }

    public final void updateSortList(List<SortListItem> sortList) {
        Intrinsics.checkParameterIsNotNull(sortList, "sortList");
        this.sortList.clear();
        // The items are copied into the view's own list, so later changes to the caller's list
        // don't show until this method is called again.
        this.sortList.addAll(sortList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    private final static class SortViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public SortViewHolder(TextView view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            textView = view;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
