/*
 * Shows home-page manufacturer cars, one row per entry of the list given to the constructor. Each
 * bind fills the image, title, date plus mileage, price, certification badge, tags and brand logo.
 * It then wires the row to open the car's detail page and the brand "see more" view to open the
 * manufacturer URL. Rows inflate from the adapter's own context.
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
import com.dratetia.module.usedcartrader.model.ManufacturerItem;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 首页厂家rv adapter。
 */
public final class ManufacturerAdapter extends RecyclerView.Adapter<ManufacturerItemViewHolder> {

    /**
     * Kept by reference; getItemCount reads its size on each call, so later changes appear once
     * the adapter is notified.
     */
    private final List<ManufacturerItem> manufacturers;
    private final Context context;

    public ManufacturerAdapter(List<ManufacturerItem> list, Context context) {
        this.manufacturers = list;
        this.context = context;
    }

    @Override
    public ManufacturerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cluct_manufacturer_item, parent, false);
        return new ManufacturerItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return manufacturers.size();
    }

    @Override
    public void onBindViewHolder(ManufacturerItemViewHolder holder, int position) {
        ManufacturerItem item = manufacturers.get(position);
        String searchImageUrl = item.getSearch_image_url();
        // Assumes the URL is never null; an empty URL skips loading and clears the image a
        // recycled holder showed before.
        if (searchImageUrl.length() > 0) {
            ViewExtKt.show(holder.getCarImage(), searchImageUrl, true, 5);
        } else {
            holder.getCarImage().setImageDrawable(null);
        }
        holder.getCarName().setText(item.getTitle());
        // Joins licensed date and mileage with one space; by Java string concatenation, a null
        // value appears as "null".
        holder.getCarDetail().setText(item.getLicensed_date() + " " + item.getMileage());
        SpannableString sb = new SpannableString(item.getPrice());
        // Shrinks only the last character of the price to 11dp; an empty price gets no span.
        if (sb.length() > 0) {
            sb.setSpan(new AbsoluteSizeSpan(11, true), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.getCarPrice().setText(sb);
        // Only the value 1 shows the badge; any other value hides it and frees its space.
        holder.getCarAuthentication().setVisibility(item.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);
        // Null or empty tags hide the tag row; otherwise it is shown and rebuilt from this item's
        // tags.
        if (item.getTags() == null || item.getTags().isEmpty()) {
            ViewExtKt.gone(holder.getCarTags());
        } else {
            holder.getCarTags().setVisibility(View.VISIBLE);
            loadTagImages(holder.getCarTags(), item.getTags());
        }
        // New listeners on every bind keep a recycled holder acting on its current item.
        holder.itemView.setOnClickListener(new ManufacturerClickListener(item, holder));
        ViewExtKt.show(holder.getBrandIcon(), item.getManufacturer_logo(), true, 0);
        holder.getBrandSeeMore().setOnClickListener(new ManufacturerUrlClickListener(holder, item));
    }

    /**
     * Clears the container, then adds an 18dp-high image with a 10dp start margin for each
     * non-blank URL. For example, ["a", " ", "b"] yields two images.
     */
    private void loadTagImages(LinearLayout linearLayout, List<String> list) {
        linearLayout.removeAllViews();
        for (String url : list) {
            if (!StringsKt.isBlank(url)) {
                ImageView imageView = new ImageView(linearLayout.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(18.0f));
                layoutParams.setMarginStart(DensityUtils.dpToPx(10.0f));
                imageView.setLayoutParams(layoutParams);
                linearLayout.addView(imageView);
                ImageLoader.display(linearLayout.getContext(), new ImageRequest.ImageRequestBuilder().url(url).into(imageView).build());
            }
        }
    }
}
