/*
 * Renders a list row that shows one JsonCarSeriesData by its alias name and passes taps on that
 * row to a callback supplied by the caller. The adapter framework first calls onCreateViewHolder,
 * which inflates cluct_row_condition_price and caches its tv_text view in the nested ViewHolder.
 * It then calls onBindViewHolder, which casts the holder and the item and fills in the text. The
 * callback lives as long as the provider and is shared by every row it binds.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import cn.branonex.baojia.model.car.JsonCarSeriesData;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 车系 item
 */
public final class SeriesItemViewProvider extends ItemProvider {

    /**
     * Receives the series item of whichever row was tapped, called from the view's click handler
     * on the UI thread.
     */
    private final Function1<JsonCarSeriesData, Unit> clickListener;

    /**
     * A null clickListener fails at once with an exception; the cast only narrows the wildcard,
     * since the function is only ever handed series items.
     */
    public SeriesItemViewProvider(Function1<? super JsonCarSeriesData, Unit> clickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.clickListener = (Function1<JsonCarSeriesData, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume the provider is registered only for JsonCarSeriesData items and only
        // gets holders it created; any other type throws ClassCastException here.
        bindViewHolder((ViewHolder) holder, (JsonCarSeriesData) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, final ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_condition_price,
                false, 2, null);
        return new ViewHolder(itemView);
    }

    protected void bindViewHolder(ViewHolder holder,
            final JsonCarSeriesData data) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(data, "c");

        holder.getTextView().setText(data.getAliasName());

        // Every bind installs a new listener over the old one, so a recycled row reports the item
        // it shows now rather than the one bound before; the whole row, not just the text, takes
        // the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SeriesItemViewProvider.this.clickListener.invoke(data);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // The inflated layout must contain tv_text as a TextView, or construction fails at the
            // null check (id missing) or at the cast (wrong type).
            View findViewById = itemView.findViewById(R.id.tv_text);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.tv_text)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
