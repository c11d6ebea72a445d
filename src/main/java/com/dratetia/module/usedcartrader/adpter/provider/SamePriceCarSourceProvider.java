/*
 * Builds and fills the RecyclerView rows for same-price used-car listings. onCreateViewHolder
 * inflates the row layout into a SamePriceCarSourceViewHolder. onBindViewHolder casts the holder
 * and data, then fills in the image, title, date with mileage, price, certification badge and tag
 * images. A tap on a row opens UsedCarDetailActivity for that listing and then records a tracking
 * event.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.SamePriceUsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageLoader;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * Description: 同价位推荐车源
 */
public final class SamePriceCarSourceProvider extends com.dratetia.libraries.clui.multitype.ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Both casts throw ClassCastException unless the holder came from onCreateViewHolder and
        // the data is a SamePriceUsedCarSource.
        bindCarSource((SamePriceCarSourceViewHolder) holder, (SamePriceUsedCarSource) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
                                                      ViewGroup parent) {
        return (RecyclerView.ViewHolder) createSamePriceViewHolder(inflater, parent);
    }

    @NotNull
    protected SamePriceCarSourceViewHolder createSamePriceViewHolder(@NotNull LayoutInflater inflater,
                                                       @NotNull ViewGroup parent) {
        // The final false inflates the row without attaching it to parent; RecyclerView adds it
        // later.
        View view = ViewUtilsKt.inflate(parent, R.layout.cluct_same_car_source, false);

        return new SamePriceCarSourceViewHolder(view);
    }

    protected void bindCarSource(@NotNull SamePriceCarSourceViewHolder holder, @NotNull final SamePriceUsedCarSource c) {
        ViewExtKt.load(holder.getCarImage(), c.getSearch_image_url());
        holder.getCarName().setText(c.getTitle());
        // Licensed date and mileage share one TextView, separated by a single space.
        holder.getCarDetail().setText(c.getLicensed_date() + " " + c.getMileage());

        // The last character of the price is shown at 11dp (true means dip units). For a
        // five-character price the span covers index 4 to 5. An empty price gets no span, because
        // start would otherwise be -1.
        SpannableString spannable = new SpannableString(c.getPrice());
        if (spannable.length() > 0) {
            int start = spannable.length() - 1;
            int end = spannable.length();
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(11, true);
            spannable.setSpan(absoluteSizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.getCarPrice().setText(spannable);
        // Only a value of exactly 1 shows the badge; any other value hides it.
        holder.getCarAuthentication().setVisibility(
                c.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);

        // The listener is set again on each bind, so a recycled row opens the item now shown
        // rather than an earlier one.
        setItemClickListener(holder, c);

        // A null or empty list hides the tag row. The else branch must make it visible again,
        // since a recycled holder may still be hidden.
        if ((c.getTags() == null) || c.getTags().isEmpty()) {
            ViewExtKt.gone((View) holder.getCarTags());
        } else {
            ((View) holder.getCarTags()).setVisibility(View.VISIBLE);
            addTagImages(holder.getCarTags(), c.getTags());
        }
    }

    private final void addTagImages(LinearLayout carTags, List<String> tags) {
        // Clearing first stops tags from the holder's earlier items from piling up.
        carTags.removeAllViews();
        Iterator tagIterator = tags.iterator();

        while (tagIterator.hasNext()) {
            String tagUrl = (String) tagIterator.next();
            // Blank URLs are skipped, so no empty image views are added.
            if (!StringsKt.isBlank(tagUrl)) {
                ImageView tagImage = new ImageView(carTags.getContext());
                tagImage.setScaleType(ImageView.ScaleType.FIT_XY);
                tagImage.setAdjustViewBounds(true);
                // Each tag is 12dp tall, with its width following the image. Every tag, including
                // the first, gets a 10dp start margin.
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(12.0F));

                layoutParams.setMarginStart(DensityUtils.dpToPx(10.0F));
                tagImage.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
                carTags.addView((View) tagImage);
                ImageLoader.displayImage(carTags.getContext(), (new ImageRequest.ImageRequestBuilder()).url(tagUrl).into(tagImage).build());
            }
        }

    }

    private final void setItemClickListener(SamePriceCarSourceViewHolder holder,
                                             SamePriceUsedCarSource c) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
                Context context = it.getContext();
                companion.start(context,
                        c.getPartner_id(),
                        c.getPartner_car_id(),
                        c.getCityName());
                // The label joins a fixed prefix, the partner id and the car id with underscores,
                // e.g. partner 3 and car 45 give prefix_3_45.
                EventTracker.trackEvent(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder),
                        "726_carC2C_carlist",
                        "同价位推荐_" + c.getPartner_id() + "_" + c.getPartner_car_id());
            }
        });
    }
}
