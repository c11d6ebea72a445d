/*
 * Wraps a row whose whole item view is one TextView, passed in already built, and exposes that
 * view as the title.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TitleModelViewHolder
        extends RecyclerView.ViewHolder {

    private TextView titleView;

    /**
     * A null argument is rejected either by the superclass or by the check that follows.
     */
    public TitleModelViewHolder(TextView textView) {
        super((View) textView);
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        this.titleView = textView;
    }

    public final TextView getTitleView() {
        return titleView;
    }
}
