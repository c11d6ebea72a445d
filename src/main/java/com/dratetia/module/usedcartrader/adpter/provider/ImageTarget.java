/*
 * Receives a drawable from the Glide target callback and sets it on the view holder's image view;
 * a null result is skipped, so the view keeps its current content.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageTarget extends SimpleTarget<Drawable> {

    private final ActivityViewHolder holder;

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        if (drawable == null) {
            return;
        }
        holder.getImageView().setImageDrawable(drawable);
    }

    ImageTarget(ActivityViewHolder holder) {
        super();
        this.holder = holder;
    }
}
