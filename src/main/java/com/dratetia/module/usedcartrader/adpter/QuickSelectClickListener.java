/*
 * Click handler tied to one quick-select entry. On click it opens the entry's link through
 * CourierHelper with the clicked view's context, then logs a tracking event labelled with the
 * entry's text.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.QuickSelectBean;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;

final class QuickSelectClickListener implements View.OnClickListener {

    final QuickSelectBean bean;



    @Override
    public final void onClick(View it) {
        CourierHelper helper = CourierHelper.INSTANCE;
        Context context = it.getContext();
        helper.openUrl(context, this.bean.getLink());
        EventTracker.trackEvent(it.getContext(),
                "726_carC2C_carlistfilter", this.bean.getText());
    }

    /**
     * Package-private; QuickSelectProvider creates a new one on every bind.
     */
    QuickSelectClickListener(QuickSelectBean bean) {
        this.bean = bean;
    }
}
