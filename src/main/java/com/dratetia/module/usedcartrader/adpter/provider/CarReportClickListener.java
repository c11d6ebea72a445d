/*
 * Click listener that passes a stored report URL, with a context taken from its holder, to
 * CourierHelper.openUrl.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class CarReportClickListener implements View.OnClickListener {
    final String url;
    final CarReportViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The context is resolved from the holder when the click happens, not when the listener is
        // built.
        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), url);
    }

    CarReportClickListener(String url, CarReportViewHolder holder) {
        this.url = url;
        this.holder = holder;
    }
}
