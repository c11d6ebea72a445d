/*
 * Shows one tappable ranking option, an image above a checkable label, bound to a
 * ConditionListBean. setDataToView draws the item's current preChecked state and installs a click
 * listener. Each tap loads the image for the opposite state, flips the label's checked state and
 * writes that new state back into the same bean. The bean is therefore shared, changeable state,
 * and the caller reads the user's choice from its preChecked flag.
 */
package com.dratetia.module.usedcartrader.views.condition;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ConditionListBean;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 筛选页面排行榜
 */
public final class CarItemView extends LinearLayout {


    private AppCompatImageView carDrawableView;
    private CheckedTextView carTextView;

    public CarItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this with attachToRoot true places the layout's children inside this
        // LinearLayout, so the vertical orientation set above governs how the image and text are
        // stacked.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.cluct_widget_rank_item, this, true);
        View ctv_img = inflate.findViewById(R.id.ctv_img);
        Intrinsics.checkExpressionValueIsNotNull(ctv_img, "inflate.findViewById(R.id.ctv_img)");
        this.carDrawableView = (AppCompatImageView) ctv_img;
        View ctv_text = inflate.findViewById(R.id.ctv_text);
        Intrinsics.checkExpressionValueIsNotNull(ctv_text, "inflate.findViewById(R.id.ctv_text)");
        this.carTextView = (CheckedTextView) ctv_text;
    }

    /**
     * Must be called before the view is used, since it is the only place the text, image and click
     * handling are set; calling it again replaces the listener with one bound to the new item.
     */
    public final void setDataToView(final ConditionListBean item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.carTextView.setChecked(item.isPreChecked());
        this.carTextView.setText(item.getName());
        // A color state list is used rather than a single color so the text color can follow the
        // CheckedTextView's checked state.
        this.carTextView.setTextColor(ContextCompat.getColorStateList(this.getContext(), R.color.cluct_selector_dark_blue));
        // mask 4: the masked argument falls back to its default value
        ViewExtKt.show(carDrawableView, item.isPreChecked() ? item.getSelected_img() : item.getUnselected_img(), false, 0);
        // FIT_XY with adjusted bounds stretches the loaded image to fill the view exactly.
        this.carDrawableView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.carDrawableView.setAdjustViewBounds(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The image is picked from the state before the toggle below: for an unchecked
                // item a tap requests the selected image, then the text becomes checked and
                // preChecked becomes true.
                String nImg = carTextView.isChecked() ? item.getUnselected_img() : item.getSelected_img();
                ImageLoader.displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                        .defaultOptions().url(nImg)
                        .target(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                Intrinsics.checkParameterIsNotNull(resource, "resource");
                                Intrinsics.checkParameterIsNotNull(glideAnimation, "glideAnimation");
                                // The image is swapped only when the load completes, so it may
                                // briefly lag behind the already-toggled text.
                                carDrawableView.setImageDrawable(resource);
                            }
                        })
                        .build()
                );
                carTextView.setChecked(!carTextView.isChecked());
                // Reading back from the text view keeps the bean's flag equal to what the user now
                // sees.
                item.setPreChecked(carTextView.isChecked());
            }
        });
    }
}
