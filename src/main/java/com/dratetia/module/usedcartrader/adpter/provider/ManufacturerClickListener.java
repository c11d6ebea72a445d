/*
 * Copies a car's ids and city when constructed, from either a home manufacturer item or a list
 * row's source, so a click reads only its own fields.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.model.ManufacturerItem;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

/**
 * Opens the car detail page, then logs the click with partner id and partner car id joined by
 * underscores: "首页厂商_" for a home manufacturer item, "厂商_" for a list row (viewType 7).
 */
final class ManufacturerClickListener implements View.OnClickListener {
    final String partnerId;
    final String partnerCarId;
    final String cityName;
    final String label;
    /**
     * Used only to get a Context for tracking; the detail page starts from the clicked view's
     * context.
     */
    final RecyclerView.ViewHolder holder;

    ManufacturerClickListener(ManufacturerItem item, ManufacturerItemViewHolder manufacturerItemViewHolder) {
        partnerId = item.getPartner_id();
        partnerCarId = item.getPartner_car_id();
        cityName = item.getCityName();
        label = "首页厂商_";
        holder = manufacturerItemViewHolder;
    }

    /**
     * The holder here is a CarSourceViewHolder, which is why the field is typed as the
     * RecyclerView.ViewHolder base.
     */
    ManufacturerClickListener(UsedCarSource source, CarSourceViewHolder holder) {
        partnerId = source.getPartner_id();
        partnerCarId = source.getPartner_car_id();
        cityName = source.getCityName();
        label = "厂商_";
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context2 = view.getContext();
        companion.start(context2, partnerId, partnerCarId, cityName);
        // Logging happens after start returns. For example, partner "12" and car "345" from a home
        // item log "首页厂商_12_345"; a null id becomes "null".
        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_carlist", label + partnerId + "_" + partnerCarId);
    }
}
