/*
 * Opens a banner's link through CourierHelper when its image is tapped; HeadBannerHolder creates
 * one of these on each bind.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.BannerItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;

final class BannerClickListener implements View.OnClickListener {
    final BannerItem.Banner item;

    BannerClickListener(BannerItem.Banner bannerItem) {
        item = bannerItem;
    }

    @Override
    public final void onClick(View view) {
        CourierHelper courierHelper = CourierHelper.INSTANCE;
        Context context = view.getContext();
        BannerItem.Banner bannerItem = item;
        // A null banner is not skipped: openUrl is still called, with a null URL.
        courierHelper.openUrl(context, bannerItem != null ? bannerItem.getUrl() : null);
    }
}
