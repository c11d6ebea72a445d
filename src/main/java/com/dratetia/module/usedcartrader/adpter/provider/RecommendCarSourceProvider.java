/*
 * Binds a recommended-car row from CollectRecommendCar: picture, title, licence date with mileage,
 * a price whose last character is drawn smaller, a certification badge and a strip of tag images.
 * Each bind also logs an exposure event and installs a CarSourceClickListener, which opens the
 * detail screen and logs a click. Holders are reused, so each view is set again on every bind; the
 * tag strip is emptied before its tags are added.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CollectRecommendCar;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * 车源-数据有些不一样
 */
public final class RecommendCarSourceProvider extends ItemProvider {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindCarSource((CarSourceViewHolder) holder, (CollectRecommendCar) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createCarSourceHolder(layoutInflater, viewGroup);
    }

    protected CarSourceViewHolder createCarSourceHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = ViewUtilsKt.inflate(parent, R.layout.cluct_row_car_source_used, false);
        return new CarSourceViewHolder(view);
    }

    protected void bindCarSource(CarSourceViewHolder holder, CollectRecommendCar c) {
        String imageUrl = c.getSearch_image_url();
        // When the URL is null or empty the image is cleared, so a recycled row does not keep the
        // previous car's picture.
        if (imageUrl != null && imageUrl.length() > 0) {
            ViewExtKt.show(holder.getCarImage(), imageUrl, false, 0);
        } else {
            holder.getCarImage().setImageDrawable(null);
        }
        holder.getCarName().setText(c.getTitle());
        holder.getCarDetail().setText(c.getLicensed_date() + " " + c.getMileage());
        SpannableString priceSpan = new SpannableString(c.getPrice());
        // The length check keeps the span range valid: for a five-character price the span covers
        // index 4 to 5, but an empty price would give a start of -1.
        if (priceSpan.length() > 0) {
            // With true, the 11 is read in dp; SPAN_EXCLUSIVE_INCLUSIVE also applies the size to
            // text inserted at the end.
            priceSpan.setSpan(new AbsoluteSizeSpan(11, true), priceSpan.length() - 1, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.getCarPrice().setText(priceSpan);
        // Only a value of exactly 1 shows the badge; any other value hides it.
        holder.getCarAuthentication().setVisibility(c.getBrand_certification() == 1 ? View.VISIBLE : View.GONE);
        if (c.getTags() == null || c.getTags().isEmpty()) {
            ViewExtKt.gone(holder.getCarTags());
        } else {
            holder.getCarTags().setVisibility(View.VISIBLE);
            addTagViews(holder.getCarTags(), c.getTags());
        }

        // 车源埋点
        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "740_carC2C_exposure", "收藏推荐_" + c.getPartner_id() + "_" + c.getPartner_car_id() + "||" + (c.getStrategy_id() == null ? "0" : c.getStrategy_id()));

        // 点击打开车源详情
        holder.itemView.setOnClickListener(new CarSourceClickListener(c, holder));
    }

    private void addTagViews(LinearLayout container, List<String> tags) {
        // Clearing first keeps tag images from piling up when a reused holder is bound again.
        container.removeAllViews();
        for (String tag : tags) {
            String item = tag;
            // Blank strings are skipped, so three tags with one blank give two images.
            if (!StringsKt.isBlank(item)) {
                // 创建 ImageView 并添加到容器中
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                // Each tag image is 12dp high with wrap_content width and a 10dp start margin;
                // adjustViewBounds lets the width follow the picture's aspect ratio.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(12.0F));
                params.setMarginStart(DensityUtils.dpToPx(10.0F));
                imageView.setLayoutParams(params);
                container.addView(imageView);

                // Each tag string is used as the image URL and loaded into its own ImageView
                // through ImageLoader.
                ImageRequest request = new ImageRequest.ImageRequestBuilder()
                        .url(item)
                        .into(imageView)
                        .build();
                ImageLoader.load(container.getContext(), request);
            }
        }
    }
}
