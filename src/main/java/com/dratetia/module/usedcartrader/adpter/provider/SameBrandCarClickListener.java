/*
 * Click handler for a same-brand car row. It opens the car detail screen with the row's partner
 * id, partner car id and city name, then logs a tracking event whose label ends with those two ids
 * joined by underscores.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.model.SameBrandUsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class SameBrandCarClickListener implements View.OnClickListener {
    final SameBrandUsedCarSource carSource;
    final SameBrandCarSourceViewHolder holder;

    SameBrandCarClickListener(SameBrandUsedCarSource sameBrandUsedCarSource, SameBrandCarSourceViewHolder sameBrandCarSourceViewHolder) {
        this.carSource = sameBrandUsedCarSource;
        this.holder = sameBrandCarSourceViewHolder;
    }

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, carSource.getPartner_id(), carSource.getPartner_car_id(), carSource.getCityName());
        // Tracking takes its context from the stored holder, while navigation uses the clicked
        // view's context. For partner id 3 and car id 42, the label ends in _3_42.
        EventTracker.trackEvent(ViewUtilsKt.getContext((RecyclerView.ViewHolder) holder), "726_carC2C_carlist", "同品牌推荐_" + carSource.getPartner_id() + "_" + carSource.getPartner_car_id());
    }
}
