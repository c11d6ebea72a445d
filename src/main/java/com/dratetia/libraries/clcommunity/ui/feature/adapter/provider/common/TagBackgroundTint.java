/*
 * Gives a tag without a background image a solid color. It parses the model's background color,
 * tints the root's background drawable with it, and then hides the image view.
 */
package com.dratetia.libraries.clcommunity.ui.feature.adapter.provider.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.dratetia.libraries.clcommunity.model.feature.CommonTagModel;

final class TagBackgroundTint extends Lambda implements Function0 {
    final CommonTagProvider.Holder holder;
    final CommonTagModel model;

    TagBackgroundTint(CommonTagProvider.Holder holder, CommonTagModel model) {
        super(0);
        this.holder = holder;
        this.model = model;
    }

    @Override
    public Object invoke() {
        this.apply();
        return Unit.INSTANCE;
    }

    public final void apply() {
        // a missing or unparsable color string falls back to white
        int backgroundColor;
        try {
            CharSequence backgroundColorValue = model.getBackground_color();
            // Blank counts as missing. An unknown color name makes parseColor throw, and the catch
            // turns that into the white fallback.
            backgroundColor = backgroundColorValue != null && !StringsKt.isBlank(backgroundColorValue)
                    ? Color.parseColor(model.getBackground_color()) : -1;
        } catch (Throwable e) {
            backgroundColor = -1;
        }
        // SRC_IN keeps the drawable's alpha shape and paints it fully in the chosen color.
        // TagIconLoader clears this filter when an image is shown instead.
        holder.getRoot().getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        // It hides any image left from an earlier bind of this holder.
        holder.getBgImage().setVisibility(View.GONE);
    }
}
