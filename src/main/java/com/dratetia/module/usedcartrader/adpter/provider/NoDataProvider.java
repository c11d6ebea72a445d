/*
 * Renders a TipBean as a single text row inflated from the no-data layout; the untyped create and
 * bind callbacks cast their arguments and forward to the typed methods.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.TipBean;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

public final class NoDataProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViewHolder) holder, (TipBean) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_car_no_data, false, 2, null);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, TipBean c) {
        String text =  c.getTip();
        // A null or empty tip returns early and leaves the text view untouched, so the layout's
        // own text or the text from an earlier bind stays visible. For example, binding an empty
        // tip after a tip of "x" still shows "x".
        if (text == null || text.length() == 0) {
            return;
        }
        holder.getTextView().setText(c.getTip());
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public final TextView getTextView() {
            return this.textView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Resolved once per inflated view; the layout must hold a TextView with this id.
            this.textView = (TextView)itemView.findViewById(R.id.no_data_text);
        }
    }
}
