package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

/**
 * Opens the car detail page and logs a list click labelled "厂商_partnerId_carId", used for viewType
 * 7.
 */
final class ManufacturerClickListener implements View.OnClickListener {
    final CarSourceViewHolder holder;
    final UsedCarSource source;

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
        EventTracker.trackEvent(ViewUtilsKt.getContext(this.holder), "726_carC2C_carlist", "厂商_" + this.source.getPartner_id() + "_" + this.source.getPartner_car_id());
    }

    ManufacturerClickListener(UsedCarSource source, CarSourceViewHolder holder) {
        this.source = source;
        this.holder = holder;
    }
}
