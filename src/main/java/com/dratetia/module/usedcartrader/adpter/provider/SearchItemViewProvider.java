/*
 * Binds UsedCarSearchModel items to text rows that show their names, and passes a tapped item to a
 * function given to the constructor. The overrides delegate to protected methods. One inflates the
 * row and wraps it in a ViewHolder that finds the tv_text TextView. The other sets the text and a
 * click listener.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.UsedCarSearchModel;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchItemViewProvider extends ItemProvider<UsedCarSearchModel, SearchItemViewProvider.ViewHolder> {
    /**
     * Read by the row listeners through the static getClickListener accessor and never reassigned
     * after construction.
     */
    private final Function1<UsedCarSearchModel, Unit> clickListener;

    public static final Function1<UsedCarSearchModel, Unit> getClickListener(SearchItemViewProvider provider) {
        return provider.clickListener;
    }

    @Override
    public SearchItemViewProvider.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(SearchItemViewProvider.ViewHolder holder, UsedCarSearchModel item) {
        bindSearch(holder, item);
    }

    public SearchItemViewProvider(Function1<? super UsedCarSearchModel, Unit> clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        // Narrowing away the wildcard is unchecked, but the function is only invoked with
        // UsedCarSearchModel values, which any consumer of a supertype accepts.
        this.clickListener = (Function1<UsedCarSearchModel, Unit>) clickListener;
    }

    protected SearchItemViewProvider.ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_condition_price, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindSearch(final SearchItemViewProvider.ViewHolder holder, final UsedCarSearchModel c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        holder.getTextView().setText(c.getName());
        // A listener built on each bind captures the current model, so a reused row reports the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The bound model instance itself is passed to the callback, not a copy.
                SearchItemViewProvider.getClickListener(SearchItemViewProvider.this).invoke(c);
            }
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // A layout without tv_text makes findViewById return null, and the next check turns
            // that into an exception.
            View findViewById = itemView.findViewById(R.id.tv_text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_text)");
            this.textView = (TextView) findViewById;
        }

        public final TextView getTextView() {
            return textView;
        }
    }
}
