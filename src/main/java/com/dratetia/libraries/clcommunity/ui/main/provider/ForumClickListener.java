/*
 * Handles a tap on one recommended forum card. It logs a click event against the row holder's
 * context, then opens the forum's main area screen for the item's fid, with a bundle carrying a
 * push_from marker. MainChelunhuiRowProvider attaches a fresh instance to the card's root view on
 * every bind.
 */
package com.dratetia.libraries.clcommunity.ui.main.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.flag.ForumsItem;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class ForumClickListener implements View.OnClickListener {
    ForumClickListener(MainChelunhuiRowProvider.ViewHolder holder, ForumsItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        CommunityExtKt.reportEvent(CommunityExtKt.getViewHolderContext(holder), "384_homepage", "推荐车轮会_点击");
        Bundle bundle = new Bundle();
        bundle.putString("push_from", "1");
        ForumMainAreaActivity.Launcher launcher = ForumMainAreaActivity.Launcher;
        // The screen is started from the tapped view's context, not the holder's. Each Kotlin
        // check throws at once if its value is null, so a missing context fails here rather than
        // inside the launcher.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        Context context = it.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
        launcher.launchWithBundle(context, item.getFid(), bundle);
    }

    final MainChelunhuiRowProvider.ViewHolder holder;
    final ForumsItem item;
}
