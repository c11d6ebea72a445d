/*
 * Binds a city brand item: an optional title with its divider, above a horizontal list of
 * manufacturers built from the model's list. The holder is created once per inflation. Each bind
 * resets visibility, layout manager and adapter, so a recycled holder carries nothing over from
 * its previous item.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CityBrandModel;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;

public final class CityManufacturerProvider extends ItemProvider<CityBrandModel,
        ManufacturerViewHolder> {

    @Override
    public ManufacturerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_manufacturer, parent, false);
        return new ManufacturerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ManufacturerViewHolder holder, CityBrandModel c) {
        CharSequence title = c.getTitle();
        // Null and empty titles are treated alike: the title and its divider are both hidden, so
        // no divider sits above an untitled list.
        if (title == null || title.length() == 0) {
            holder.getManufacturerDivider().setVisibility(View.GONE);
            holder.getTitle().setVisibility(View.GONE);
        } else {
            holder.getManufacturerDivider().setVisibility(View.VISIBLE);
            holder.getTitle().setVisibility(View.VISIBLE);
            holder.getTitle().setText(c.getTitle());
        }
        // A new horizontal, non-reversed layout manager is set on every bind, replacing the one
        // the recycled holder already had.
        holder.getManufacturer().setLayoutManager(new LinearLayoutManager(ViewUtilsKt.getContext(holder), RecyclerView.HORIZONTAL, false));
        List l = c.getList();
        // With a null list the adapter is cleared, so nothing from this holder's earlier binding
        // is shown.
        if (l != null) {
            holder.getManufacturer().setAdapter(new ManufacturerAdapter(l, ViewUtilsKt.getContext(holder)));
        } else {
            holder.getManufacturer().setAdapter(null);
        }
    }
}
