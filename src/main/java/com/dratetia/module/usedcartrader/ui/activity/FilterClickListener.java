/*
 * Handles clicks on the filter screen's footprint button by passing the clicked view to
 * CourierHelper.openFootprintOrLogin; the single shared instance is created in the static
 * initializer.
 */
package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.dratetia.module.usedcartrader.utils.CourierHelper;

final class FilterClickListener implements View.OnClickListener {
    public static final FilterClickListener instance;

    @Override
    public final void onClick(View view) {
        CourierHelper helper = CourierHelper.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        helper.openFootprintOrLogin(view);
    }

    static {
        FilterClickListener listener = new FilterClickListener();
        instance = listener;
    }
}
