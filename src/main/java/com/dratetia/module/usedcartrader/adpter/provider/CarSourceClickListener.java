/*
 * Handles a tap on a recommended-car row: it opens the detail screen with the car's partner id,
 * partner car id and city name, then logs a click event.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.model.CollectRecommendCar;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class CarSourceClickListener implements View.OnClickListener {
    /**
     * Both fields are set once at construction; the provider makes a new listener on every bind.
     */
    final CollectRecommendCar car;
    final CarSourceViewHolder holder;

    CarSourceClickListener(CollectRecommendCar car, CarSourceViewHolder holder) {
        this.car = car;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        UsedCarDetailActivity.Companion.start(it.getContext(),
                this.car.getPartner_id(), this.car.getPartner_car_id(),
                this.car.getCityName());
        // A null strategy id is logged as "0", so partner 12, car 34 and no strategy give
        // "收藏推荐_12_34||0".
        EventTracker.trackEvent(ViewUtilsKt.getContext(this.holder), "726_carC2C_carlist",
                "收藏推荐_" + this.car.getPartner_id() + "_" + this.car.getPartner_car_id() + "||" + (this.car.getStrategy_id() == null ? "0" : this.car.getStrategy_id()));
    }
}
