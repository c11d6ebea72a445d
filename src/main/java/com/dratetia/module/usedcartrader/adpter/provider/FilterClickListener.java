/*
 * Handles clicks on filter-result rows. It starts the detail screen, then logs
 * "726_carC2C_carlist" with one of two labels chosen by isNeighboring.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class FilterClickListener implements View.OnClickListener {
    final CarSourceViewHolder holder;
    final UsedCarSource source;

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
        // Only a value of exactly 1 selects the recommendation label, which has no strategy id,
        // e.g. "筛选页推荐_12_345"; null or any other value uses the plain filter label. This flag
        // differs from the firstNeighboringCityCar flag that controls the bind-time tip.
        Integer neighboring = this.source.isNeighboring();
        if (neighboring != null && neighboring == 1) {
            EventTracker.trackEvent(ViewUtilsKt.getContext(this.holder), "726_carC2C_carlist", "筛选页推荐_" + this.source.getPartner_id() + "_" + this.source.getPartner_car_id());
        } else {
            Context holderContext = ViewUtilsKt.getContext(this.holder);
            StringBuilder label = new StringBuilder();
            // Matches the bind-time exposure label from bindFilterClick; for example, a null
            // strategy id gives "筛选_12_345||0".
            label.append("筛选_").append(this.source.getPartner_id()).append('_').append(this.source.getPartner_car_id()).append("||");
            String strategyId = this.source.getStrategy_id();
            if (strategyId == null) {
                strategyId = "0";
            }

            EventTracker.trackEvent(holderContext, "726_carC2C_carlist", label.append(strategyId).toString());
        }

    }

    FilterClickListener(UsedCarSource source, CarSourceViewHolder holder) {
        this.source = source;
        this.holder = holder;
    }
}
