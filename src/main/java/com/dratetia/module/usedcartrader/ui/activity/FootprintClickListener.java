/*
 * Shared click handler that hands the clicked view to CourierHelper.openFootprintOrLogin and then
 * records a tracking event using that view's context.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import android.view.View;

import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;

final class FootprintClickListener implements View.OnClickListener {
    /**
     * It holds no state, so this one instance can serve as the listener for any number of views.
     */
    public static final FootprintClickListener INSTANCE = new FootprintClickListener();

    FootprintClickListener() {
    }

    @Override
    public final void onClick(View view) {
        CourierHelper courierHelper = CourierHelper.INSTANCE;
        courierHelper.openFootprintOrLogin(view);
        EventTracker.trackEvent(view.getContext(), "804_carC2C_history", "首页足迹点击");
    }
}
