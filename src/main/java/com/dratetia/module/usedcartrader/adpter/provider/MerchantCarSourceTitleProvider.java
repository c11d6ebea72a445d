/*
 * Renders a fixed section title row for merchant car sources. The item type is only a marker, so
 * everything the row shows comes from the inflated layout.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.EmptyMarker;

public final class MerchantCarSourceTitleProvider extends ItemProvider<EmptyMarker, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_row_merchant_car_source_title, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * There is nothing to bind, since the layout is static.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, EmptyMarker c) {
    }
}
