/*
 * Opens a CardItem's URL when its view is tapped, by passing the tapped view's context and the
 * item's URL to CourierHelper.openUrl. A null item sends a null URL.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;

import kotlin.jvm.internal.Intrinsics;

final class ClickListener implements View.OnClickListener {

    final CardItem cardItem;

    ClickListener(CardItem cardItem) {
        this.cardItem = cardItem;
    }

    @Override
    public final void onClick(View view) {
        CourierHelper courierHelper = CourierHelper.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(view, "v");
        // The context comes from the clicked view at tap time, not from the moment the listener
        // was built.
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "v.context");
        CardItem cardItem = this.cardItem;
        courierHelper.openUrl(context, cardItem != null ? cardItem.getUrl() : null);
    }
}
