/*
 * Caches the image, name, price, detail, authentication and tag-container views of a car row so
 * that binders can fetch them through getters. Each lookup runs once in the constructor. The
 * layout passed in must have each id, with the matching widget type.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SamePriceCarSourceViewHolder extends RecyclerView.ViewHolder {

    private final ImageView carImage;
    private final TextView carName;
    private final TextView carPrice;
    private final TextView carDetail;
    private final TextView carAuthentication;
    private final LinearLayout carTags;

    public SamePriceCarSourceViewHolder(View itemView) {
        // super must run first, so RecyclerView.ViewHolder itself rejects a null itemView before
        // the check on the next line.
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");

        // A missing id yields null here, and the check after it throws with the lookup text rather
        // than leaving a null field.
        View findViewById = itemView.findViewById(R.id.car_image);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.car_image)");
        carImage = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.car_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.car_name)");
        carName = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.car_price);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.car_price)");
        carPrice = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.car_detail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.car_detail)");
        carDetail = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.car_authentication);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.car_authentication)");
        carAuthentication = (TextView) findViewById5;

        // car_tags must be a LinearLayout or one of its subclasses; the cast throws for any other
        // view.
        View findViewById6 = itemView.findViewById(R.id.car_tags);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.car_tags)");
        carTags = (LinearLayout) findViewById6;
    }

    /**
     * There are no setters and all six fields are final, so each getter returns the view found at
     * construction.
     */
    public final ImageView getCarImage() {
        return carImage;
    }

    public final TextView getCarName() {
        return carName;
    }

    public final TextView getCarPrice() {
        return carPrice;
    }

    public final TextView getCarDetail() {
        return carDetail;
    }

    public final TextView getCarAuthentication() {
        return carAuthentication;
    }

    public final LinearLayout getCarTags() {
        return carTags;
    }
}
