/*
 * Item adapter for quick-select entries. Each holder inflates its own row layout. Each bind writes
 * the entry text into the holder's text view and attaches a listener that opens that entry's link.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.QuickSelectBean;
import com.dratetia.module.usedcartrader.views.BaseItemAdapter;

public final class QuickSelectProvider extends BaseItemAdapter<QuickSelectBean, QuickSelectViewHolder> {

    @Override
    public QuickSelectViewHolder createViewHolder(LayoutInflater layoutInflater) {
        // With no parent view, the row root's layout_ attributes are not applied at inflation.
        View view = layoutInflater.inflate(R.layout.cluct_quick_select_provider, null);
        return new QuickSelectViewHolder(view);
    }

    @Override
    public void bindItem(QuickSelectViewHolder holder, QuickSelectBean c) {
        holder.getPriceView().setText(c.getText());
        // setOnClickListener replaces any earlier listener, so clicks act on the entry last bound
        // to this view.
        holder.getItemView().setOnClickListener(new QuickSelectClickListener(c));
    }

    public QuickSelectProvider(Context context) {
        super(context);
    }
}
