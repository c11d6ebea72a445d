/*
 * Shows a tag's image as its background. It sizes the background image view to half the screen
 * width less 16dp and 4dp, keeps the image's aspect ratio from CommonContentBinder, loads the
 * model's image, and removes any tint that TagBackgroundTint set on an earlier bind.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

final class TagIconLoader extends Lambda implements Function1 {
    final CommonTagProvider.Holder holder;
    final CommonTagModel model;

    TagIconLoader(CommonTagProvider.Holder holder, CommonTagModel model) {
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
        float aspectRatio = CommonContentBinder.instance.getAspectRatio(it);
        ViewGroup.LayoutParams layoutParams = holder.getBgImage().getLayoutParams();
        View view = holder.itemView;
        layoutParams.width = (int) ((DeviceInfo.getScreenWidth(view.getContext()) / (float) 2) - DensityUtils.dpToPxFloat(16.0f) - DensityUtils.dpToPxFloat(4.0f));
        // For example, a width of 480px and a ratio of 2.0 give a height of 240px; the int casts
        // drop any fraction.
        layoutParams.height = (int) ((layoutParams.width) / aspectRatio);
        holder.getBgImage().setImageURI(model.getImg());
        holder.getBgImage().setVisibility(View.VISIBLE);
        // Without this step, a tint left from an earlier bind of this holder would color over the
        // new background.
        holder.getRoot().getBackground().clearColorFilter();
    }
}
