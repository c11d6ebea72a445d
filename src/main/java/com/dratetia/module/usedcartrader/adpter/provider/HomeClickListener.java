/*
 * Handles clicks on home-list rows (view type 1). It starts the detail screen and logs
 * "726_carC2C_carlist" with the same 首页_ label format that bindHomeClick uses for its exposure
 * event.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class HomeClickListener implements View.OnClickListener {
    final CarSourceViewHolder holder;
    final UsedCarSource source;

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
        // The holder's context is fetched separately from the clicked view's; both belong to the
        // same row.
        Context holderContext = ViewUtilsKt.getContext(this.holder);
        StringBuilder label = new StringBuilder();
        // For example, partner id 12, car id 345 and strategy id "7" give "首页_12_345||7"; a null
        // strategy id is written as 0.
        label.append("首页_").append(this.source.getPartner_id()).append('_').append(this.source.getPartner_car_id()).append("||");
        String strategyId = this.source.getStrategy_id();
        if (strategyId == null) {
            strategyId = "0";
        }

        EventTracker.trackEvent(holderContext, "726_carC2C_carlist", label.append(strategyId).toString());
    }

    HomeClickListener(UsedCarSource source, CarSourceViewHolder holder) {
        this.source = source;
        this.holder = holder;
    }
}
