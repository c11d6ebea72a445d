/*
 * Holds the merchant block of a car detail list: a logo ImageView and three TextViews for a go
 * action, the name and the location. The constructor resolves all four by id up front, and the
 * getters hand them out. Binding code therefore never searches the view tree again.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CarDetailStoreViewHolder extends RecyclerView.ViewHolder {
    @org.jetbrains.annotations.NotNull
    private final ImageView merchantLogo;

    @org.jetbrains.annotations.NotNull
    private final TextView merchantGo;

    @org.jetbrains.annotations.NotNull
    private final TextView merchantName;

    @org.jetbrains.annotations.NotNull
    private final TextView merchantLocation;

    public CarDetailStoreViewHolder(View view) {
        super(view);
        // Throws if the item view is null; the message names it itemView.
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.merchant_logo);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.merchant_logo)");
        this.merchantLogo = (ImageView) findViewById;
        // merchant_go is typed as a TextView, so the layout must use a TextView or a subclass
        // there, or the cast fails.
        View findViewById2 = view.findViewById(R.id.merchant_go);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.merchant_go)");
        this.merchantGo = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.merchant_name);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.merchant_name)");
        this.merchantName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.merchant_location);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.merchant_location)");
        // After this line every final field is set, which the NotNull getters rely on.
        this.merchantLocation = (TextView) findViewById4;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getMerchantLogo() {
        return this.merchantLogo;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getMerchantGo() {
        return this.merchantGo;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getMerchantName() {
        return this.merchantName;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getMerchantLocation() {
        return this.merchantLocation;
    }
}
