/*
 * Holds the logo image and name text of one brand cell, looked up once from the item view when the
 * holder is built, so binding reads the fields and does not search the view hierarchy again.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.ItemViewHolder;

public final class BrandViewHolder extends ItemViewHolder {
    private final ImageView logoView;
    private final TextView nameView;

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    public BrandViewHolder(View itemView) {
        super(itemView);


        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The layout must contain both ids; a missing view fails the null check, and a view of the
        // wrong widget type fails the cast.
        View view = itemView.findViewById(R.id.brand_img);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.brand_img)");
        this.logoView = (ImageView)view;
        view = itemView.findViewById(R.id.brand_name);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.brand_name)");
        this.nameView = (TextView)view;
    }
}
