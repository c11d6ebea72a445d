package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem;
import com.dratetia.libraries.clcommunity.utils.UrlOpener;

/**
 * Opens the bound item's source URL when its row is tapped.
 */
final class ItemClickListener implements View.OnClickListener {
    final EmptyInfoItem $detail;
    final DetailRecommendItemProvider.Holder $holder;

    ItemClickListener(DetailRecommendItemProvider.Holder holder, EmptyInfoItem emptyInfoItem) {
        this.$holder = holder;
        this.$detail = emptyInfoItem;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.$holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) view2, "holder.itemView");
        // Uses the row's own context so the page is opened from the hosting screen.
        Context context = view2.getContext();
        Intrinsics.checkExpressionValueIsNotNull((Object) context, "holder.itemView.context");
        String src_url = this.$detail.getSrc_url();
        // A missing source URL is passed as an empty string rather than null.
        if (src_url == null) {
            src_url = "";
        }
        UrlOpener.openUrl(context, src_url);
    }
}
