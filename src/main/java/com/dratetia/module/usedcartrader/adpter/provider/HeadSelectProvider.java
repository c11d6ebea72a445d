/*
 * Binds the head-select row: it inflates cluct_head_selcter_provider, then hands the model's
 * popular brands and quick-select entries to the holder's two adapters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.HeadSelectModel;

public final class HeadSelectProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHeadSelect((HeadSelectViewHolder) holder, (HeadSelectModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHeadSelectHolder(layoutInflater, viewGroup);
    }

    protected HeadSelectViewHolder createHeadSelectHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_head_selcter_provider, parent, false);
        return new HeadSelectViewHolder(view);
    }

    protected void bindHeadSelect(HeadSelectViewHolder holder, HeadSelectModel c) {
        // setupGrids is called on every bind, before either adapter gets its items; both item
        // lists are then replaced with the current model's.
        holder.setupGrids();
        holder.getBrandAdapter().setItems(c.getPopularBrands());
        holder.getQuickSelectAdapter().setItems(c.getQuickSelect());
    }

}
