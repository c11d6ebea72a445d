/*
 * Wraps one list row whose root view is itself the title TextView.
 */
package com.dratetia.module.city.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class CitySelectItemViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    public CitySelectItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // The inflated row's root must be a TextView, or this cast throws ClassCastException.
        titleView = (TextView) itemView;
    }

    @NonNull
    public final TextView getTitleView() {
        return titleView;
    }
}
