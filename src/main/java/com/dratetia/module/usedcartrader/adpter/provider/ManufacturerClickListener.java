package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.ManufacturerItem;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

/**
 * Opens the car detail page, then logs the click with partner id and partner car id joined by
 * underscores.
 */
final class ManufacturerClickListener implements View.OnClickListener {
    final ManufacturerItem item;
    final ManufacturerItemViewHolder holder;

    ManufacturerClickListener(ManufacturerItem manufacturerItem, ManufacturerItemViewHolder manufacturerItemViewHolder) {
        item = manufacturerItem;
        holder = manufacturerItemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context2 = view.getContext();
        companion.openDetail(context2, item.getPartner_id(), item.getPartner_car_id(), item.getCityName());
        // The tracking label needs both ids to match the detail page that was opened.
        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_carlist", "首页厂商_" + item.getPartner_id() + "_" + item.getPartner_car_id());
    }
}
