package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;

/**
 * Opens car detail with no tracking; used for viewType 11 rows.
 */
final class DetailClickListener implements View.OnClickListener {
    final UsedCarSource source;

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
    }

    DetailClickListener(UsedCarSource source) {
        this.source = source;
    }
}
