/*
 * Supplies the banner widget with its page layout, cluct_banner_img, and wraps each page view in a
 * HeadBannerHolder for BannerItem.Banner pages.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.views.banner.holder.Holder;
import com.dratetia.module.usedcartrader.views.banner.holder.HolderCreator;

public final class HeadBannerHolderCreator implements HolderCreator<BannerItem.Banner> {
    /**
     * The constructor is package-private, so only code in this package can create one, as
     * HeadBannerProvider does on each bind.
     */
    HeadBannerHolderCreator() {}

    @Override
    public Holder<BannerItem.Banner> createHolder(View itemView) {
        return (Holder)(new HeadBannerHolder(itemView));
    }

    @Override
    public int getLayoutId() {
        return R.layout.cluct_banner_img;
    }
}
