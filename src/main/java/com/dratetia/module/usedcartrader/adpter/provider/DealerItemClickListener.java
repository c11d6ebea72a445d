/*
 * On click, opens the url of the CardItem that was bound, using the context obtained from the
 * holder it was created with.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import com.dratetia.module.usedcartrader.model.CardItem;
import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

final class DealerItemClickListener implements View.OnClickListener {
    final DealerItemViewHolder holder;
    final CardItem item;

    @Override
    public final void onClick(View it) {
        // The url is read on each click from the item captured at bind time.
        CourierHelper.INSTANCE.openUrl(ViewUtilsKt.getContext(this.holder), this.item.getUrl());
    }

    DealerItemClickListener(DealerItemViewHolder holder, CardItem item) {
        this.holder = holder;
        this.item = item;
    }
}
