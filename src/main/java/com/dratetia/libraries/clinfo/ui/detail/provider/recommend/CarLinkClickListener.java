/*
 * Click handler for a whole related-car row. It keeps the holder and model captured at bind time,
 * and on click it opens the model's get_car_link through UrlOpener. The clicked view argument is
 * ignored, and the context always comes from holder.itemView.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

final class CarLinkClickListener implements View.OnClickListener {
    final CIDetailRelevantCarProvider.Holder holder;
    final CIDetailRelevantCarModel model;

    CarLinkClickListener(CIDetailRelevantCarProvider.Holder holder, CIDetailRelevantCarModel relevantCarModel) {
        this.holder = holder;
        this.model = relevantCarModel;
    }

    @Override
    public final void onClick(View view) {
        View view2 = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
        Context context = view2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
        UrlOpener.openUrl(context, this.model.getGet_car_link());
    }
}
