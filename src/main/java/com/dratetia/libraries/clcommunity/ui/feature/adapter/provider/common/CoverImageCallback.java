/*
 * Shows and sizes the video cover for a non-empty image string, then loads that string into it.
 * The width is half the screen less 16dp and 4dp, and the height keeps the image's aspect ratio as
 * given by CommonContentBinder.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

final class CoverImageCallback extends Lambda implements Function1 {
    final CommonVideoProvider.Holder holder;

    CoverImageCallback(CommonVideoProvider.Holder holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public Object invoke(Object object) {
        this.invoke((String) object);
        return Unit.INSTANCE;
    }

    public final void invoke(String it) {
        holder.getCoverImage().setVisibility(View.VISIBLE);
        float aspectRatio = CommonContentBinder.instance.getAspectRatio(it);
        ViewGroup.LayoutParams layoutParams = holder.getCoverImage().getLayoutParams();
        View view = holder.itemView;
        // For example, a 1080px screen where 16dp is 48px and 4dp is 12px gives 540 - 48 - 12 =
        // 480px.
        layoutParams.width = (int) ((DeviceInfo.getScreenWidth(view.getContext()) / (float) 2) - DensityUtils.dpToPxFloat(16.0f) - DensityUtils.dpToPxFloat(4.0f));
        // With an aspect ratio of 1.5 the height is 480 / 1.5 = 320px; the int cast drops any
        // fraction.
        layoutParams.height = (int) ((layoutParams.width) / aspectRatio);
        holder.getCoverImage().setImageURI(it);
    }
}
