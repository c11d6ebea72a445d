/*
 * Holds the description, price and go-icon views of a cut-price row, each looked up once by id in
 * the constructor so binding code can reach them directly. Each lookup is checked non-null through
 * Intrinsics, so a layout missing any of the three ids throws at construction. A view of an
 * unexpected type fails its cast there too.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CutPriceViewHolder extends RecyclerView.ViewHolder {
    private final TextView desc;
    private final TextView price;
    private final AppCompatImageView go;

    @NotNull
    public final TextView getDesc() {
        return this.desc;
    }

    @NotNull
    public final TextView getPrice() {
        return this.price;
    }

    @NotNull
    public final AppCompatImageView getGo() {
        return this.go;
    }

    public CutPriceViewHolder(@NotNull View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.desc);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.desc)");
        this.desc = (TextView) view;
        view = itemView.findViewById(R.id.price);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.price)");
        this.price = (TextView) view;
        view = itemView.findViewById(R.id.go);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.go)");
        this.go = (AppCompatImageView) view;
    }
}
