/*
 * Click handler for the price view of a related-car row. It keeps the holder and model captured at
 * bind time, and on click it opens the model's get_price_link through UrlOpener. It uses the
 * context of holder.itemView rather than that of the clicked view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

final class PriceLinkClickListener implements View.OnClickListener {
    final CIDetailRelevantCarProvider.Holder holder;
    final CIDetailRelevantCarModel model;

    PriceLinkClickListener(CIDetailRelevantCarProvider.Holder holder, CIDetailRelevantCarModel relevantCarModel) {
        this.holder = holder;
        this.model = relevantCarModel;
    }

    @Override
    public final void onClick(View view) {
        View view2 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
        Context context = view2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
        UrlOpener.openUrl(context, this.model.getGet_price_link());
    }
}
