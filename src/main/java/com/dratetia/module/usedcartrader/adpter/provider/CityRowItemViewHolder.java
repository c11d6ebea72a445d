/*
 * Wraps a row view without caching any child views, adding only a non-null check of the item view
 * to the base holder.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CityRowItemViewHolder extends RecyclerView.ViewHolder {
    public CityRowItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
    }
}
