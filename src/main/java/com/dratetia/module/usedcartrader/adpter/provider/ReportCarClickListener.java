/*
 * Click handler for the report entrance: it opens the report screen with the model's two ids, then
 * records a tracking event.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.ReportCarEntranceModel;
import com.dratetia.module.usedcartrader.ui.activity.ReportCarActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;

final class ReportCarClickListener implements View.OnClickListener {
    /**
     * Captured when the row is bound, so a click reports the item that was bound when this
     * listener was set.
     */
    final ReportCarEntranceModel model;

    ReportCarClickListener(ReportCarEntranceModel reportCarEntranceModel) {
        this.model = reportCarEntranceModel;
    }

    @Override
    public final void onClick(View it) {
        ReportCarActivity.Companion companion = ReportCarActivity.Companion;
        Context context = it.getContext();
        // Navigation happens before tracking, so the screen opens even if recording the event
        // fails afterwards.
        companion.start(context, model.getPId(), model.getCId());
        EventTracker.trackEvent(it.getContext(), "810_carC2C_mcreport", "举报点击");
    }
}
