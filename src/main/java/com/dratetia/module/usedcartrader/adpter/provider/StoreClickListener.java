/*
 * Click handler for a store card's go view, fixed to one holder and merchant. A tap opens the
 * merchant's URL through CourierHelper and then records a tracking event; both steps use the
 * holder's context, fetched at click time.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class StoreClickListener implements View.OnClickListener {
    StoreClickListener(CarDetailStoreViewHolder holder, MerchantInfo merchant) {
        this.holder = holder;
        this.merchant = merchant;
    }

    @Override
    public final void onClick(View it) {
        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext((RecyclerView.ViewHolder) this.holder), this.merchant.getUrl());
        EventTracker.trackEvent(ViewUtilsKt.getContext((RecyclerView.ViewHolder) this.holder), "734_carC2C_entershop", "进店逛逛点击");
    }

    final CarDetailStoreViewHolder holder;
    final MerchantInfo merchant;
}
