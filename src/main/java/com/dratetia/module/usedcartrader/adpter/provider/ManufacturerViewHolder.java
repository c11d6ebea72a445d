/*
 * Holds the title, divider and nested RecyclerView of a manufacturer section. Each is looked up by
 * id once in the constructor and returned unchanged by its getter, so a binder can set the heading
 * and drive the inner list.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

public final class ManufacturerViewHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final View manufacturerDivider;
    private final RecyclerView manufacturer;

    /**
     * The divider is kept as a plain View, so any widget type under that id is accepted.
     */
    public ManufacturerViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.title);
        View dividerView = itemView.findViewById(R.id.manufacturer_divider);
        this.manufacturerDivider = dividerView;
        this.manufacturer = (RecyclerView) itemView.findViewById(R.id.manufacturer);
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final View getManufacturerDivider() {
        return this.manufacturerDivider;
    }

    public final RecyclerView getManufacturer() {
        return this.manufacturer;
    }
}
