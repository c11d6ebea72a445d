package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the url is empty. The cover stops responding to clicks and the play icon is hidden.
 */
final class VideoCoverReset extends Lambda implements Function0 {
    final CommonVideoProvider.Holder holder;

    VideoCoverReset(CommonVideoProvider.Holder holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        this.reset();
        return Unit.INSTANCE;
    }

    public final void reset() {
        holder.getCoverImage().setClickable(false);
        holder.getPlayIcon().setVisibility(View.GONE);
    }
}
