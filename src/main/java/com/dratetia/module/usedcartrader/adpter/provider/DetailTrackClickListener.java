/*
 * Opens the merchant detail screen for the captured merchant's id when the merchant name is
 * tapped, then records a "732_carC2C_storedetail" tracking event labelled with the merchant's
 * name. MerchantInfoProvider attaches it to the name view only when the id is non-blank, and
 * passes the row holder so that the event is sent with that holder's context.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.ui.activity.MerchantDetailActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class DetailTrackClickListener implements View.OnClickListener {
    final MerchantInfo merchant;
    final MerchantInfoProvider.MerchantInfoViewHolder holder;

    DetailTrackClickListener(MerchantInfo merchantInfo, MerchantInfoProvider.MerchantInfoViewHolder merchantInfoViewHolder) {
        this.merchant = merchantInfo;
        this.holder = merchantInfoViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MerchantDetailActivity.Launcher launcher = MerchantDetailActivity.launcher;
        Context context = view.getContext();
        launcher.start(context, this.merchant.getId());
        EventTracker.trackEvent(ViewUtilsKt.getContext(this.holder), "732_carC2C_storedetail", this.merchant.getName());
    }
}
