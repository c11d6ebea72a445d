/*
 * Binds NormalRange items to single-text rows and reports taps to a function given to the
 * constructor. The overrides delegate to protected methods. One inflates the row and finds its
 * tv_text view. The other sets the text and installs a listener that invokes the function.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PriceItemViewProvider extends ItemProvider<NormalRange, PriceItemViewProvider.ViewHolder> {
    /**
     * Set once in the constructor and read by the row listeners through getClickListener.
     */
    private final Function1<NormalRange, Unit> clickListener;

    public static final Function1<NormalRange, Unit> getClickListener(PriceItemViewProvider provider) {
        return provider.clickListener;
    }

    @Override
    public PriceItemViewProvider.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(PriceItemViewProvider.ViewHolder holder, NormalRange item) {
        bindPrice(holder, item);
    }

    public PriceItemViewProvider(Function1<? super NormalRange, Unit> clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        // The cast drops the wildcard; a function that accepts any supertype of NormalRange still
        // accepts the NormalRange values passed to it here.
        this.clickListener = (Function1<NormalRange, Unit>) clickListener;
    }

    protected PriceItemViewProvider.ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_condition_price, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindPrice(final PriceItemViewProvider.ViewHolder holder, final NormalRange c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        holder.getTextView().setText(c.getText());
        // Each bind replaces the row's listener, and the new listener captures the current item,
        // so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The callback receives a new NormalRange with the same key, text and range, not
                // the bound instance.
                PriceItemViewProvider.getClickListener(PriceItemViewProvider.this).invoke(new NormalRange(c.getKey(), c.getText(), c.getRange()));
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // findViewById returns null when the id is absent, and the next check turns that into
            // an exception; a view of another type fails at the cast.
            View findViewById = itemView.findViewById(R.id.tv_text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_text)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
