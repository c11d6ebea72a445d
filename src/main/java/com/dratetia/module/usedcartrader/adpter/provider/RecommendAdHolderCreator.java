/*
 * Gives the banner the layout used for each page and wraps each inflated page view in an
 * AdBannerHolder for CardItem data.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.views.banner.holder.Holder;
import com.dratetia.module.usedcartrader.views.banner.holder.HolderCreator;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendAdHolderCreator implements HolderCreator<CardItem> {
    /**
     * The constructor is package-private, so only code in this package, such as
     * RecommendAdProvider's bind, can create one.
     */
    RecommendAdHolderCreator() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.cluct_banner_img;
    }

    @Override
    public Holder<CardItem> createHolder(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        return new AdBannerHolder(itemView);
    }
}
