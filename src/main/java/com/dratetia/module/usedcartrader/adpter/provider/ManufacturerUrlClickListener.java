/*
 * Handles the manufacturer "see more" tap by opening the item's manufacturer URL and logging a
 * brand-more event labelled with the manufacturer's name.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.model.ManufacturerItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class ManufacturerUrlClickListener implements View.OnClickListener {
    final ManufacturerItemViewHolder holder;
    final ManufacturerItem item;

    ManufacturerUrlClickListener(ManufacturerItemViewHolder manufacturerItemViewHolder, ManufacturerItem manufacturerItem) {
        holder = manufacturerItemViewHolder;
        item = manufacturerItem;
    }

    @Override
    public final void onClick(View view) {
        // Both calls take their context from the holder, not the clicked view; the URL and name
        // are read from the item at click time.
        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), item.getManufacturer_url());
        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "732_carC2C_brand_more", item.getManufacturer_name());
    }
}
