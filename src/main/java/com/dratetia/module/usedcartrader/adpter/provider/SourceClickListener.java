/*
 * Handles clicks on advisory-record rows (view type 10). It starts the detail screen, then logs
 * "804_carC2C_consult" with a label such as "车源点击_12_345".
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;

final class SourceClickListener implements View.OnClickListener {
    final UsedCarSource source;

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion companion = UsedCarDetailActivity.Companion;
        Context context = it.getContext();
        companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
        // No holder is kept, so tracking uses the clicked view's context.
        EventTracker.trackEvent(it.getContext(), "804_carC2C_consult", "车源点击_" + this.source.getPartner_id() + "_" + this.source.getPartner_car_id());
    }

    SourceClickListener(UsedCarSource source) {
        this.source = source;
    }
}
