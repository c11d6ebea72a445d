/*
 * Handles a tap on a card image by opening the card's URL through CourierHelper with the holder's
 * context, then logging a tracking event whose label joins a fixed prefix with the card's sort
 * value.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class ImageClickListener implements View.OnClickListener {

    /**
     * Holder and card are fixed at construction, so each listener serves exactly one binding.
     */
    private final ActivityViewHolder holder;
    private final CardItem card;


    @Override
    public final void onClick(View view) {
        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(holder), card.getUrl());
        EventTracker.trackEvent(ViewUtilsKt.getContext(holder), "726_carC2C_syhdzq", "图片" + card.getSort());
    }

    ImageClickListener(ActivityViewHolder holder, CardItem card) {
        this.holder = holder;
        this.card = card;
    }
}
