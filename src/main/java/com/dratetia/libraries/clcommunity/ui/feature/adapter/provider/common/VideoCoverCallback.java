/*
 * Makes the video cover a live link when the item has a url. It turns on clicking, shows the play
 * icon, and sets a listener that opens the model's link. Items whose classify is "11" open the
 * link through the browser helper; all others start the full-screen video player with it.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dratetia.libraries.clcommunity.model.feature.CommonVideoModel;
import com.dratetia.libraries.clcommunity.ui.detail.FullScreenVideoPlayerActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

final class VideoCoverCallback extends Lambda implements Function1 {
    final CommonVideoProvider.Holder holder;
    final CommonVideoModel model;

    VideoCoverCallback(CommonVideoProvider.Holder holder, CommonVideoModel model) {
        super(1);
        this.holder = holder;
        this.model = model;
    }

    @Override
    public Object invoke(Object object) {
        this.invoke((String) object);
        return Unit.INSTANCE;
    }

    public final void invoke(String it) {
        // Clickable must be set back on, because VideoCoverReset turns it off on recycled holders
        // for items without a url.
        holder.getCoverImage().setClickable(true);
        holder.getPlayIcon().setVisibility(View.VISIBLE);
        // The listener reads model when clicked. It is replaced on every bind, so it always uses
        // the item bound now.
        holder.getCoverImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // areEqual accepts a null classify, which compares unequal and so takes the player
                // path.
                if (Intrinsics.areEqual(model.getClassify(), "11")) {
                    CommunityExtKt.openNewsBrowserWithDefaults(CommunityExtKt.getViewHolderContext(holder), model.getLink(), null, 4, null);
                } else {
                    FullScreenVideoPlayerActivity.Companion.start(CommunityExtKt.getViewHolderContext(holder), model.getLink());
                }
            }
        });
    }
}
