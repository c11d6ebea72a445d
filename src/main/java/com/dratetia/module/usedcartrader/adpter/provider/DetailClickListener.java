package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.MerchantInfo;
import com.dratetia.module.usedcartrader.ui.activity.MerchantDetailActivity;

/**
 * Opens the merchant detail page for the captured merchant's id. No tracking event is sent.
 */
final class DetailClickListener implements View.OnClickListener {
    final MerchantInfo merchant;

    DetailClickListener(MerchantInfo merchantInfo) {
        this.merchant = merchantInfo;
    }

    @Override
    public final void onClick(View view) {
        MerchantDetailActivity.Launcher launcher = MerchantDetailActivity.launcher;
        Context context = view.getContext();
        launcher.start(context, this.merchant.getId());
    }
}
