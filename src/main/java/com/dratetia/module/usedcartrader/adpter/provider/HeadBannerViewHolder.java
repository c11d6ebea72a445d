/*
 * Holds the home carousel found by R.id.homeBanner and exposes it through getBanner so the bound
 * row can be configured.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.banner.ConvenientBanner;

/**
 * 首页轮播图ViewHolder。
 */
public final class HeadBannerViewHolder extends RecyclerView.ViewHolder {

    private final ConvenientBanner banner;

    public HeadBannerViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.homeBanner);
        // The cast throws ClassCastException if the homeBanner view in the layout is not a
        // ConvenientBanner.
        banner = (ConvenientBanner) findViewById;
    }

    public final ConvenientBanner getBanner() {
        return banner;
    }
}
