/*
 * Hides the second-car image by setting it to GONE, so it takes no layout space. bindHolder passes
 * it as the no-argument callback next to the image string.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CommonSecondCarHideCallback extends Lambda implements Function0 {
    final CommonSecondCarProvider.Holder holder;

    @Override
    public Object invoke() {
        hide();
        return Unit.INSTANCE;
    }

    CommonSecondCarHideCallback(CommonSecondCarProvider.Holder holder) {
        super(0);
        this.holder = holder;
    }

    public final void hide() {
        this.holder.getImageView().setVisibility(View.GONE);
    }
}
