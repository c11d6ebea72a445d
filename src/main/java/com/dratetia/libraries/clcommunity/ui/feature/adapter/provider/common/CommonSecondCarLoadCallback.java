/*
 * Shows and sizes the second-car image for a given URL. It makes the view visible, takes the width
 * from half the screen and the height from the ratio CommonContentBinder returns for the URL, then
 * loads the URL.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CommonSecondCarLoadCallback extends Lambda implements Function1 {
    final CommonSecondCarProvider.Holder holder;

    @Override
    public Object invoke(Object obj) {
        showImage((String) obj);
        return Unit.INSTANCE;
    }

    CommonSecondCarLoadCallback(CommonSecondCarProvider.Holder holder) {
        super(1);
        this.holder = holder;
    }

    public final void showImage(String url) {
        // Needed because a recycled row may have been set to GONE by the hide callback on an
        // earlier bind.
        this.holder.getImageView().setVisibility(View.VISIBLE);
        float aspectRatio = CommonContentBinder.instance.getAspectRatio(url);
        ViewGroup.LayoutParams layoutParams = this.holder.getImageView().getLayoutParams();
        View view = this.holder.itemView;
        // As with image rows, the width is half the screen minus 16 dp and 4 dp, for example 480
        // px on a 1080 px screen where those convert to 48 and 12 px.
        layoutParams.width = (int) ((((float) DeviceInfo.getScreenWidth(view.getContext())) / 2.0f) - DensityUtils.dpToPxFloat(16.0f) - DensityUtils.dpToPxFloat(4.0f));
        // Here the width is multiplied by the ratio: a 480 px width with ratio 1.5 gives a 720 px
        // height, and the int cast truncates.
        layoutParams.height = (int) (((float) layoutParams.width) * aspectRatio);
        this.holder.getImageView().setImageURI(url);
    }
}
