/*
 * Renders a row for an UnLimitedTitle item with the same cluct_row_condition_price layout the
 * series rows use, showing its title and passing taps to a callback. Creation inflates the layout
 * and caches tv_text in the nested ViewHolder; binding casts the item, sets the text and attaches
 * the listener. Unlike the series provider, only the text view takes the click listener, not the
 * whole row.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UnlimitedViewProvider
        extends ItemProvider {

    /**
     * Lives as long as the provider and receives the UnLimitedTitle of the tapped row.
     */
    private final Function1<UnLimitedTitle, Unit> clickListener;

    public UnlimitedViewProvider(Function1<? super UnLimitedTitle, Unit> clickListener) {
        super();
        Intrinsics.checkParameterIsNotNull(clickListener, "clickListener");
        this.clickListener = (Function1<UnLimitedTitle, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts assume only UnLimitedTitle items and holders created by this provider reach
        // it; anything else throws ClassCastException.
        bindViewHolder((ViewHolder) holder, (UnLimitedTitle) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, final ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses the same layout as the series row, so both providers depend on the tv_text id being
        // present.
        View itemView = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_condition_price,
                false, 2, null);
        return new ViewHolder(itemView);
    }

    protected void bindViewHolder(ViewHolder holder,
            final UnLimitedTitle data) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(data, "c");
        String title = data.getTitle();
        // A null title clears the text, so a recycled holder does not keep showing the previous
        // row's title.
        if (title != null) {
            holder.getTextView().setText(title);
        } else {
            holder.getTextView().setText("");
        }

        // The listener is replaced on each bind so that a recycled holder hands over its current
        // data; taps on the row outside the text view are not reported.
        holder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UnlimitedViewProvider.this.clickListener.invoke(data);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.tv_text);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.tv_text)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
