/*
 * Caches the three views of one brand row: the RelativeLayout container, the brand image and the
 * brand name. All are found by id in the constructor, so each lookup happens once per holder
 * rather than on every bind, and binding code only reads the getters.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CarBrandRowViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final RelativeLayout row;

    @org.jetbrains.annotations.NotNull
    private final ImageView brandImage;

    @org.jetbrains.annotations.NotNull
    private final TextView brandName;

    public CarBrandRowViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // The row container is kept apart from itemView, so code can act on that inner layout
        // rather than on the whole item view.
        View findViewById = view.findViewById(R.id.row);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.row)");
        this.row = (RelativeLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.brand_img);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.brand_img)");
        // Lookups run in the order row, image, name; the first missing id throws and stops
        // construction.
        this.brandImage = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.brand_name);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.brand_name)");
        this.brandName = (TextView) findViewById3;
    }

    @org.jetbrains.annotations.NotNull
    public final RelativeLayout getRow() {
        return this.row;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getBrandImage() {
        return this.brandImage;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getBrandName() {
        return this.brandName;
    }
}
