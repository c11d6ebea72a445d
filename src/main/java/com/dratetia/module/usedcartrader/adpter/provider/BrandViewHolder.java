/*
 * Holds a row that pairs a title TextView with a nested RecyclerView named manufacturer. Both are
 * resolved by id once at construction, and binding code reaches them through the getters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class BrandViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final TextView title;

    @org.jetbrains.annotations.NotNull
    private final RecyclerView manufacturer;

    public BrandViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.title)");
        this.title = (TextView) findViewById;
        // The nested list is found inside this row's own view, so each brand row holder has its
        // own inner RecyclerView instance.
        View findViewById2 = view.findViewById(R.id.manufacturer);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.manufacturer)");
        this.manufacturer = (RecyclerView) findViewById2;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getTitle() {
        return this.title;
    }

    @org.jetbrains.annotations.NotNull
    public final RecyclerView getManufacturer() {
        return this.manufacturer;
    }
}
