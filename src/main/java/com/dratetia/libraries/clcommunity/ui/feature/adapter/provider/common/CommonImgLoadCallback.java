/*
 * Shows the row image when a URL is present: it makes the image view visible, sizes it from the
 * screen width and a ratio looked up for that URL, then hands the URL to the view.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CommonImgLoadCallback extends Lambda implements Function1 {
    final CommonImgProvider.Holder holder;

    @Override
    public Object invoke(Object obj) {
        showImage((String) obj);
        return Unit.INSTANCE;
    }

    CommonImgLoadCallback(CommonImgProvider.Holder holder) {
        super(1);
        this.holder = holder;
    }

    public final void showImage(String url) {
        // Visibility is reset here because a recycled holder may have been set to GONE by the hide
        // callback on an earlier bind.
        this.holder.getImageView().setVisibility(View.VISIBLE);
        float aspectRatio = CommonContentBinder.instance.getAspectRatio(url);
        ViewGroup.LayoutParams layoutParams = this.holder.getImageView().getLayoutParams();
        View view = this.holder.itemView;
        // The width is half the screen minus 16 dp and 4 dp. If those convert to 48 and 12 px on a
        // 1080 px screen, the width is 540 - 48 - 12 = 480.
        layoutParams.width = (int) ((((float) DeviceInfo.getScreenWidth(view.getContext())) / 2.0f) - DensityUtils.dpToPxFloat(16.0f) - DensityUtils.dpToPxFloat(4.0f));
        // The height divides the width by the ratio: a 480 px width with ratio 1.5 gives 320 px,
        // and the int cast truncates.
        layoutParams.height = (int) (((float) layoutParams.width) / aspectRatio);
        this.holder.getImageView().setImageURI(url);
    }
}
