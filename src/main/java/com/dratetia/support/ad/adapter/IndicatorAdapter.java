/*
 * Banner adapter base that adds what the pager indicator reads: a fixed indicator drawable
 * resource and an infinite flag that this class returns as true.
 */
package com.dratetia.support.ad.adapter;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.R;
import com.dratetia.support.ad.view.AdViewController;

public abstract class IndicatorAdapter extends BaseAdAdapter {

    private final int indicatorDrawable = R.drawable.clad_indicate_drawable;

    public int getIndicatorDrawable() {
        return indicatorDrawable;
    }

    private final boolean infinite = true;

    public boolean isInfinite() {
        return infinite;
    }

    public IndicatorAdapter(@NonNull AdViewController view) {
        super(view);
    }
}
