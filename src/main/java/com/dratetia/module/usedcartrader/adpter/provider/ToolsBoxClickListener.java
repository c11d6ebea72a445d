/*
 * Handles a tap on one tools-box thumbnail. It first opens the tool through CourierHelper, then
 * passes the same model to ToolsBoxManager's save, then logs a tracking event labelled with the
 * thumbnail's place in the box.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.utils.CourierHelper;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

final class ToolsBoxClickListener implements View.OnClickListener {
    final ToolsBoxModel model;
    /**
     * Zero-based index supplied by ToolsBoxProvider.addThumbnails. The tracked label uses it plus
     * one, so the first thumbnail reports suffix 1.
     */
    final int position;

    @Override
    public final void onClick(View it) {
        CourierHelper courierHelper = CourierHelper.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull((Object) it, (String)"it");
        Context context = it.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        courierHelper.openToolsBoxModel(context, this.model);
        ToolsBoxManager.Companion companion = ToolsBoxManager.companion;
        Context context2 = it.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context2, "it.context");
        companion.save(context2, this.model);
        EventTracker.trackEvent(it.getContext(), "726_carC2C_syhdzq", "图片" + (position + 1));
    }

    ToolsBoxClickListener(ToolsBoxModel model, int position) {
        this.model = model;
        this.position = position;
    }
}
