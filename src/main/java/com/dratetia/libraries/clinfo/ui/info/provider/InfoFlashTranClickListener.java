/*
 * Handles a tap on a row bound by InfoFlashTranProvider. It gives the row's big image view to the
 * InfoFlashManager singleton and opens FlashInfoDetailActivity for the item's info_tid with its
 * first image URL. It then passes the model's report key to NullSafeKt.ifNotEmptyString, whose
 * callback logs a CL_medianews_click event with that key.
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
 * bindItem builds a new instance on every bind, so a recycled row acts on the item it was last
 * bound to.
 */
final class InfoFlashTranClickListener implements View.OnClickListener {
    final InfoFlashTranProvider.ViewHolder holder;
    final InfoItem info;
    final InfoFlashTranProvider.TranItem tranItem;

    @Override
    public final void onClick(View view) {
        InfoFlashManager.companion.getInstance().setView(this.holder.getBigImage());
        FlashInfoDetailActivity.Companion companion = FlashInfoDetailActivity.Companion;
        Context context = this.holder.itemView.getContext();
        List<String> imgs = this.info.getImgs();
        // Sends null instead of a URL when the image list is null or empty; otherwise only the
        // first URL is sent.
        companion.start(context, this.info.getInfo_tid(), imgs != null && !imgs.isEmpty() ? imgs.get(0) : null,
                false, null);
        NullSafeKt.ifNotEmptyString(this.tranItem.getModel().getReportKeyAll(), new Function1() {
            public void reportMediaClick(String it) {
                Context context = holder.itemView.getContext();
                EventTracker.trackEvent(context, (String) "CL_medianews_click", it);
            }


            // Adapts the Kotlin callback: the argument is cast to String, and Unit.INSTANCE is
            // returned as a Unit-returning Kotlin function must.
            public Object invoke(Object str) {
                reportMediaClick((String) str);
                return Unit.INSTANCE;
            }

        });
    }

    InfoFlashTranClickListener(InfoFlashTranProvider.ViewHolder holder, InfoItem info, InfoFlashTranProvider.TranItem tranItem) {
        this.holder = holder;
        this.info = info;
        this.tranItem = tranItem;
    }
}
