/*
 * Holds a dealer section's title and the nested RecyclerView for its manufacturer list, both found
 * once by id in the constructor. Each lookup is checked non-null through Intrinsics, so a layout
 * missing either id throws at construction.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DealerViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final RecyclerView manufacturer;

    @NotNull
    public final TextView getTitle() {
        return this.title;
    }

    @NotNull
    public final RecyclerView getManufacturer() {
        return this.manufacturer;
    }

    public DealerViewHolder(@NotNull View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.title)");
        this.title = (TextView) view;
        view = itemView.findViewById(R.id.manufacturer);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.manufacturer)");
        this.manufacturer = (RecyclerView) view;
    }
}
