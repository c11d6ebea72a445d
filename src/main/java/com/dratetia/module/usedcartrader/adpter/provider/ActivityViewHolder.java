/*
 * Wraps one ImageView as a RecyclerView row, so the image view is the whole item view and binding
 * code reaches it through getImageView.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private ImageView imageView;

    public ActivityViewHolder(@org.jetbrains.annotations.NotNull ImageView imageView) {
        super(imageView);
        // Throws if the image view is null; the message names it imageView.
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        this.imageView = imageView;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }
}
