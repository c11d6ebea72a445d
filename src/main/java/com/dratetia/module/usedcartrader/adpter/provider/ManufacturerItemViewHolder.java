/*
 * Holds the views of one car row in a manufacturer list. The constructor looks up each child of
 * the inflated item view by id once, and the getters return those stored references. A binding
 * adapter can then fill the image, name, price, detail, authentication text, tag container and
 * brand views without searching the view tree again.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

public final class ManufacturerItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView carImage;
    private final TextView carName;
    private final TextView carPrice;
    private final TextView carDetail;
    private final TextView carAuthentication;
    private final LinearLayout carTags;
    private final ImageView brandIcon;
    private final TextView brandSeeMore;


    /**
     * Each lookup is cast to its widget type during construction. If the layout has a view of
     * another type under one of these ids, construction fails with ClassCastException; if an id is
     * missing, that field stays null.
     */
    public ManufacturerItemViewHolder(View itemView) {
        super(itemView);
        this.carImage = (ImageView) itemView.findViewById(R.id.car_image);
        this.carName = (TextView) itemView.findViewById(R.id.car_name);
        this.carPrice = (TextView) itemView.findViewById(R.id.car_price);
        this.carDetail = (TextView) itemView.findViewById(R.id.car_detail);
        this.carAuthentication = (TextView) itemView.findViewById(R.id.car_authentication);
        // The view under car_tags must be a LinearLayout or a subclass of it for this cast to
        // succeed.
        View carTagsView = itemView.findViewById(R.id.car_tags);
        this.carTags = (LinearLayout) carTagsView;
        this.brandIcon = (ImageView) itemView.findViewById(R.id.brand_icon);
        this.brandSeeMore = (TextView) itemView.findViewById(R.id.brand_see_more);
    }

    public final ImageView getCarImage() {
        return this.carImage;
    }

    public final TextView getCarName() {
        return this.carName;
    }

    public final TextView getCarPrice() {
        return this.carPrice;
    }

    public final TextView getCarDetail() {
        return this.carDetail;
    }

    public final TextView getCarAuthentication() {
        return this.carAuthentication;
    }

    public final LinearLayout getCarTags() {
        return this.carTags;
    }

    public final ImageView getBrandIcon() {
        return this.brandIcon;
    }

    public final TextView getBrandSeeMore() {
        return this.brandSeeMore;
    }
}
