package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.MerchantDetailActivity;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;

/**
 * Opens the merchant detail page for the captured merchant's id, or the car detail page for the
 * captured car source (viewType 11 rows). No tracking event is sent.
 */
final class DetailClickListener implements View.OnClickListener {
    final MerchantInfo merchant;
    final UsedCarSource source;

    DetailClickListener(MerchantInfo merchantInfo) {
        this.merchant = merchantInfo;
        this.source = null;
    }

    DetailClickListener(UsedCarSource source) {
        this.merchant = null;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        if (this.source != null) {
            UsedCarDetailActivity.Companion.start(context, this.source.getPartner_id(), this.source.getPartner_car_id(), this.source.getCityName());
            return;
        }
        MerchantDetailActivity.Launcher launcher = MerchantDetailActivity.launcher;
        launcher.start(context, this.merchant.getId());
    }
}
