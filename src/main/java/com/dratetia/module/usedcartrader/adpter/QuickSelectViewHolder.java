/*
 * View holder that looks up the quick-price text view once at construction and hands it out for
 * binding.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.view.View;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.ItemViewHolder;

public final class QuickSelectViewHolder extends ItemViewHolder {

    private TextView priceView;

    public QuickSelectViewHolder(View itemView) {
        super(itemView);

        // Yields null if the row layout lacks this id, and setText in bindItem would then throw.
        this.priceView = (TextView) itemView.findViewById(R.id.quick_price);
    }

    public final TextView getPriceView() {
        return priceView;
    }
}
