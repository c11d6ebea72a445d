/*
 * Holds a dealer row's image, name and description views, found once by id so the adapter can bind
 * without repeated lookups. Each lookup is checked non-null through Intrinsics, so a layout
 * missing dealerImg, nameText or descText throws at construction. A view of an unexpected type
 * fails its cast there. The holder stores only view references and no item data.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DealerItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView dealerImg;
    private final TextView nameText;
    private final TextView descText;

    @NotNull
    public final ImageView getDealerImg() {
        return this.dealerImg;
    }

    @NotNull
    public final TextView getNameText() {
        return this.nameText;
    }

    @NotNull
    public final TextView getDescText() {
        return this.descText;
    }

    /**
     * The views are found under the passed itemView, so itemView must be the inflated dealer row.
     */
    public DealerItemViewHolder(@NotNull View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.dealerImg);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.dealerImg)");
        this.dealerImg = (ImageView) view;
        view = itemView.findViewById(R.id.nameText);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.nameText)");
        this.nameText = (TextView) view;
        view = itemView.findViewById(R.id.descText);
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.descText)");
        this.descText = (TextView) view;
    }
}
