package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the cover image URL is empty. It hides the cover view itself.
 */
final class PlayIconHider extends Lambda implements Function0 {
    final CommonVideoProvider.Holder holder;

    PlayIconHider(CommonVideoProvider.Holder holder) {
        super(0);
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        this.hide();
        return Unit.INSTANCE;
    }

    public final void hide() {
        holder.getCoverImage().setVisibility(View.GONE);
    }
}
