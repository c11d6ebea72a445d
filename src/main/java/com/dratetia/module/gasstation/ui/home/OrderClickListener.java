/*
 * Shared click listener for the toolbar's order icon. It asks CourierGateway to open the station
 * screen, using the clicked view's context.
 */
package com.dratetia.module.gasstation.ui.home;

import android.view.View;

import com.dratetia.module.gasstation.utils.CourierGateway;

final class OrderClickListener implements View.OnClickListener {
    public static final OrderClickListener INSTANCE = new OrderClickListener();

    private OrderClickListener() {
    }

    @Override
    public final void onClick(View view) {
        CourierGateway courierGateway = CourierGateway.instance;
        courierGateway.openStation(view.getContext());
    }
}
