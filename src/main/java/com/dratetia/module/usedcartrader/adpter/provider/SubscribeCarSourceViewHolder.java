/*
 * Holds the image, name, price, detail and authentication views of one car listing row, found once
 * when the holder is built. It does no binding of its own: callers read the views through the
 * getters and fill them on each bind. Anything a caller leaves unset keeps showing the values of
 * the previous item this recycled holder displayed.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeCarSourceViewHolder extends RecyclerView.ViewHolder {

    private final ImageView carImage;

    private final TextView carName;

    private final TextView carPrice;

    private final TextView carDetail;

    private final TextView carAuthentication;

    public SubscribeCarSourceViewHolder(View itemView) {
        super(itemView);
        // Each lookup below throws during construction if its id is missing from itemView, so the
        // layout passed in must contain all five ids.
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");

        View findViewById = itemView.findViewById(R.id.car_image);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.car_image)");
        // car_image must be an ImageView; the other four ids must be TextViews, or the matching
        // cast throws.
        this.carImage = (ImageView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.car_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.car_name)");
        this.carName = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.car_price);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.car_price)");
        this.carPrice = (TextView) findViewById3;

        View findViewById4 = itemView.findViewById(R.id.car_detail);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.car_detail)");
        this.carDetail = (TextView) findViewById4;

        View findViewById5 = itemView.findViewById(R.id.car_authentication);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.car_authentication)");
        this.carAuthentication = (TextView) findViewById5;
    }

    /**
     * Getters return the same instances for the holder's whole life, so a caller can keep
     * references between binds.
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
}
