/*
 * Shows a BannerAd as a paging banner row. Creation builds a ConvenientBanner in code, full width
 * with 16dp start and end margins. Binding hides the banner when the ad has no cards. Otherwise it
 * shows the banner and passes the first card's image to ViewExtKt.checkParams. It then loads all
 * cards as pages made by RecommendAdHolderCreator and calls startTurning.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.model.BannerAd;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.views.banner.ConvenientBanner;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendAdProvider extends ItemProvider<BannerAd, RecommendAdProvider.ViewHolder> {


    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, BannerAd item) {
        bindAds(holder, item);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        ConvenientBanner banner = new ConvenientBanner(context);
        // Width is match-parent and height is wrap-content; MarginLayoutParams is used so it can
        // carry the margins set just below.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int dpToPx = DensityUtils.dpToPx(16.0f);
        // Start and end margins follow layout direction, so in right-to-left layouts they fall on
        // the mirrored sides.
        marginLayoutParams.setMarginStart(dpToPx);
        marginLayoutParams.setMarginEnd(dpToPx);
        banner.setLayoutParams(marginLayoutParams);
        return new ViewHolder(banner);
    }

    protected void bindAds(ViewHolder holder, BannerAd c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        List<CardItem> data = c.getData();
        // Null or empty ad data hides the banner, so a recycled holder does not show what it
        // showed before.
        if (data == null || data.isEmpty()) {
            holder.getBanner().setVisibility(View.GONE);
        } else {
            holder.getBanner().setVisibility(View.VISIBLE);
            // Only the first card's image is passed on; data is non-empty in this branch, so
            // get(0) stays in range.
            CardItem firstItem = data.get(0);
            String img = firstItem.getImg();
            if (img != null) {
                ViewExtKt.checkParams(holder.getBanner(), img, 32f);
            }
            // Pages are set on each bind that shows the banner, using a new
            // RecommendAdHolderCreator, and 5000L is passed to startTurning.
            holder.getBanner().setPages(data, new RecommendAdHolderCreator()).startTurning(5000L);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;

        /**
         * The banner view is both the row's itemView and the value that getBanner returns.
         */
        public ViewHolder(ConvenientBanner viewPager) {
            super(viewPager);
            banner = viewPager;
            Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        }

        public final ConvenientBanner getBanner() {
            return banner;
        }
    }
}
