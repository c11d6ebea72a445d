/*
 * Binds a same-brand recommended car row: image, title, licence date with mileage, a price whose
 * final character is smaller, a certification badge and a strip of tag images. Each bind resets
 * the row's content, its click handler and its tag strip, so a recycled holder shows only the
 * current car. addTagImages rebuilds the tag strip from nothing, and bindClick attaches the
 * listener that opens the detail screen.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.SameBrandUsedCarSource;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 同品牌车源推荐列表项
 */
public final class SameBrandCarSourceProvider extends ItemProvider<SameBrandUsedCarSource,
        SameBrandCarSourceViewHolder> {

    @Override
    public SameBrandCarSourceViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new SameBrandCarSourceViewHolder(ViewUtilsKt.inflate(parent, R.layout.cluct_same_car_source, false));
    }

    @Override
    public void onBindViewHolder(SameBrandCarSourceViewHolder holder, SameBrandUsedCarSource c) {
        ViewExtKt.load(holder.getCarImage(), c.getSearch_image_url());
        holder.getCarName().setText(c.getTitle());
        // Date and mileage are joined by one space; by Java string concatenation, a null value
        // appears as the text null.
        holder.getCarDetail().setText(c.getLicensed_date() + " " + c.getMileage());
        SpannableString spannableString = new SpannableString(c.getPrice());
        // For a five-character price, the span covers index 4 to 5 and shrinks only the final
        // character to 11dp. The length check skips an empty price, whose start index would
        // otherwise be -1.
        if (spannableString.length() > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.getCarPrice().setText(spannableString);
        // The badge shows only when certification equals 1; any other value hides it.
        holder.getCarAuthentication().setVisibility(c.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);
        bindClick(holder, c);
        // A null or empty tag list only hides the strip, so its old image views stay inside it
        // until a later bind with tags clears them.
        if (c.getTags() == null || c.getTags().isEmpty()) {
            ViewExtKt.gone(holder.getCarTags());
        } else {
            holder.getCarTags().setVisibility(View.VISIBLE);
            addTagImages(holder.getCarTags(), c.getTags());
        }
    }

    private void addTagImages(LinearLayout carTags, List<String> tags) {
        // Views from an earlier bind are cleared first; otherwise tags would pile up on recycled
        // rows.
        carTags.removeAllViews();
        for (String img : tags) {
            // Blank URLs are skipped, so the strip can hold fewer images than the list has
            // entries.
            if (!StringsKt.isBlank(img)) {
                ImageView imageView = new ImageView(carTags.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                // Each tag is 12dp tall with a width that wraps its content, and adjustViewBounds
                // lets that width follow the loaded image's aspect ratio. Every tag, including the
                // first, gets a 10dp start margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        DensityUtils.dpToPx(12f));
                layoutParams.setMarginStart(DensityUtils.dpToPx(10f));
                imageView.setLayoutParams(layoutParams);
                carTags.addView(imageView);
                ImageLoader.load(carTags.getContext(), new ImageRequest.ImageRequestBuilder()
                        .setUrl(img)
                        .setTarget(imageView)
                        .build());
            }
        }
    }

    private void bindClick(SameBrandCarSourceViewHolder holder, SameBrandUsedCarSource c) {
        holder.itemView.setOnClickListener(new SameBrandCarClickListener(c, holder));
    }
}
