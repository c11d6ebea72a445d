/*
 * Wraps the inflated title view without keeping references to any child views, since nothing in it
 * is bound.
 */
package com.dratetia.module.carservice.adapter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViolationListViewHolder extends RecyclerView.ViewHolder {

    public ViolationListViewHolder(View view) {
        super(view);
    }

}
