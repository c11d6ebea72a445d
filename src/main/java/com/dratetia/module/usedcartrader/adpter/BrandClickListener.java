/*
 * Handles a tap on a cell bound to one brand: it opens FilterCarActivity filtered by that brand's
 * name, then records a tracking event that carries the same name.
 */
package com.dratetia.module.usedcartrader.adpter;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.model.BrandInfo;
import com.dratetia.module.usedcartrader.ui.activity.FilterCarActivity;
import com.dratetia.module.usedcartrader.utils.EventTracker;

final class BrandClickListener implements View.OnClickListener {
    final BrandInfo brand;

    @Override
    public final void onClick(View it) {

        FilterCarActivity.Companion companion = FilterCarActivity.Companion;
        // The tapped view and its context are checked before use, so a null throws here instead of
        // reaching the activity start.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        Context context = it.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        companion.startWithBrand(context, brand.getName());
        // Tracking runs after navigation, so if the activity start throws, no event is recorded.
        EventTracker.trackEvent(it.getContext(), "726_carC2C_carlistbrand", brand.getName());
    }

    BrandClickListener(BrandInfo brand) {

        this.brand = brand;
    }
}
