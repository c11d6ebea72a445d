package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the image URL is empty. It hides the image view so it takes no space.
 */
final class CommonImgHideCallback extends Lambda implements Function0 {
    final CommonImgProvider.Holder holder;

    @Override
    public Object invoke() {
        hide();
        return Unit.INSTANCE;
    }

    CommonImgHideCallback(CommonImgProvider.Holder holder) {
        super(0);
        this.holder = holder;
    }

    public final void hide() {
        this.holder.getImageView().setVisibility(View.GONE);
    }
}
