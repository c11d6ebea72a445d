/*
 * Tap handler shared by two kinds of rows, each with its own constructor. One takes a used-car
 * item holder and model, the other takes a DetailRecommendItemProvider holder and an
 * EmptyInfoItem. Each constructor leaves the other pair null. onClick picks the path by whether
 * recommendHolder is set. Recommendation rows open src_url, while used-car rows first record a
 * tracking event with their position and then open the detail link.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarItemModel;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

final class ItemClickListener implements View.OnClickListener {
    final CIDetailSecondCarItemProvider.Holder holder;
    final CIDetailSecondCarItemModel model;
    final EmptyInfoItem detail;
    final DetailRecommendItemProvider.Holder recommendHolder;

    ItemClickListener(CIDetailSecondCarItemProvider.Holder holder, CIDetailSecondCarItemModel secondCarItemModel) {
        this.holder = holder;
        this.model = secondCarItemModel;
        this.recommendHolder = null;
        this.detail = null;
    }

    ItemClickListener(DetailRecommendItemProvider.Holder holder, EmptyInfoItem emptyInfoItem) {
        this.holder = null;
        this.model = null;
        this.recommendHolder = holder;
        this.detail = emptyInfoItem;
    }

    @Override
    public final void onClick(View view) {
        // This check must come first, because holder and model are null when the recommendation
        // constructor was used.
        if (this.recommendHolder != null) {
            onRecommendClick();
            return;
        }
        View view2 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
        // The label is 1-based, so adapter position 0 gives 推荐位置1. If the holder has no position,
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) and the label ends in 0.
        EventTracker.trackEvent(view2.getContext(), "804_usedcar_recommend", "推荐位置" + (this.holder.getAdapterPosition() + 1));
        View view3 = this.holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
        Context context2 = view3.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "holder.itemView.context");
        UrlOpener.openUrl(context2, this.model.getDetail_link());
    }

    private void onRecommendClick() {
        View view2 = this.recommendHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "holder.itemView");
        Context context = view2.getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "holder.itemView.context");
        String src_url = this.detail.getSrc_url();
        // A null src_url is passed on as an empty string instead of null.
        if (src_url == null) {
            src_url = "";
        }
        UrlOpener.openUrl(context, src_url);
    }
}
