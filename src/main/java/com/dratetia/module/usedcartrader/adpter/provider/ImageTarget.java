package com.dratetia.module.usedcartrader.adpter.provider;

import android.graphics.drawable.Drawable;

/**
 * Glide target that copies the loaded drawable into the holder's image view.
 */
public final class ImageTarget extends com.bumptech.glide.O00000oo.O00000Oo.O0000Oo0<Drawable> {

    private final ActivityViewHolder holder;

    @Override
    public void O000000o(Drawable drawable, com.bumptech.glide.O00000oo.O000000o.O00000o0_2<? super Drawable> transition) {
        // A null drawable leaves the current image in place.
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
