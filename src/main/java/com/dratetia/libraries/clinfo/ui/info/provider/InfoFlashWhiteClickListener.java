/*
 * Handles a tap on a row bound by InfoFlashWhiteProvider. It hands the row's big image view to the
 * InfoFlashManager singleton and opens FlashInfoDetailActivity for the item's info_tid with its
 * first image URL, if there is one. It then gives the model's report key to
 * NullSafeKt.ifNotEmptyString, whose callback logs a CL_medianews_click event with that key.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.content.Context;
import android.view.View;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clinfo.ui.detail.FlashInfoDetailActivity;
import com.dratetia.libraries.clinfo.ui.info.InfoFlashManager;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A new instance is set on each bind, so clicks on a recycled row use the item from its latest
 * bind.
 */
final class InfoFlashWhiteClickListener implements View.OnClickListener {
    final InfoFlashWhiteProvider.ViewHolder holder;
    final InfoItem info;

    final InfoFlashWhiteProvider.WhiteItem whiteItem;

    @Override
    public final void onClick(View view) {
        InfoFlashManager.companion.getInstance().setView(this.holder.getBigImage());
        FlashInfoDetailActivity.Companion companion = FlashInfoDetailActivity.Companion;
        Context context = this.holder.itemView.getContext();
        List<String> imgs = this.info.getImgs();
        // The image argument is null when the list is null or empty; otherwise it is the first URL
        // only.
        companion.start(context, this.info.getInfo_tid(),
                imgs != null && !imgs.isEmpty() ? imgs.get(0) : null, false, null);
        NullSafeKt.ifNotEmptyString(this.whiteItem.getModel().getReportKeyAll(), new Function1() {
            public void reportMediaClick(String it) {
                Context context = holder.itemView.getContext();
                EventTracker.trackEvent(context, (String) "CL_medianews_click", it);
            }

            // Bridges to the Kotlin function type by casting the argument to String and returning
            // Unit.INSTANCE as a Unit-returning Kotlin function must.
            public Object invoke(Object str) {
                reportMediaClick((String) str);
                return Unit.INSTANCE;
            }

        });
    }

    InfoFlashWhiteClickListener(InfoFlashWhiteProvider.ViewHolder holder, InfoItem info, InfoFlashWhiteProvider.WhiteItem whiteItem) {
        this.holder = holder;
        this.info = info;
        this.whiteItem = whiteItem;
    }
}
