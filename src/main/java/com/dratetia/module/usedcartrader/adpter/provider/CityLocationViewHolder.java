/*
 * Keeps a location row's city TextView and its location_row view, both found once in the
 * constructor. Binding code can then set the city name and act on the row through the getters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CityLocationViewHolder extends RecyclerView.ViewHolder {

    private final TextView city;

    private final View row;

    public CityLocationViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.location_city);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.location_city)");
        this.city = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.location_row);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.location_row)");
        // row stays a plain View, so location_row may be any view type and needs no cast.
        this.row = findViewById2;
    }

    public final TextView getCity() {
        return this.city;
    }

    public final View getRow() {
        return this.row;
    }
}
