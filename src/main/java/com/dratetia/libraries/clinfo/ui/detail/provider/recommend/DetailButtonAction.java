/*
 * Zero-argument Kotlin function that CIDetailRelevantCarProvider passes as the last action to
 * NullSafeKt.ifNotEmptyString. invoke delegates to bindDetailButton and returns Unit.INSTANCE, as
 * Function0 requires. The button it sets up then opens the same get_car_link as the whole row.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

final class DetailButtonAction extends Lambda<Unit> implements Function0<Unit> {
    final CIDetailRelevantCarProvider.Holder holder;
    final CIDetailRelevantCarModel model;

    DetailButtonAction(CIDetailRelevantCarProvider.Holder holder, CIDetailRelevantCarModel relevantCarModel) {
        // Arity 0 matches Function0.
        super(0);
        this.holder = holder;
        this.model = relevantCarModel;
    }

    @Override
    public Unit invoke() {
        bindDetailButton();
        return Unit.INSTANCE;
    }

    public final void bindDetailButton() {
        // Both text and listener are set, so a recycled holder loses any forum label and forum
        // listener from a previous bind.
        this.holder.getChelunhuiView().setText("查看详情");
        this.holder.getChelunhuiView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                View view2 = DetailButtonAction.this.holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
                Context context = view2.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.itemView.context");
                UrlOpener.openUrl(context, DetailButtonAction.this.model.getGet_car_link());
            }
        });
    }
}
