/*
 * Holds the flexbox container and text frame of a "see more" row, found once in the constructor
 * from the row view, which is also kept in a private field.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.google.android.flexbox.FlexboxLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 查看更多ViewHolder
 */
public final class UsedCarMoreImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as the inherited itemView; in this class it is only used for the lookups in
     * the constructor.
     */
    private final View view;

    private final FlexboxLayout flexLayout;

    private final FrameLayout textLayout;

    public UsedCarMoreImageViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "view");

        this.view = itemView;

        // more_image_flex must be a FlexboxLayout from the Google flexbox library, and
        // more_image_text must be a FrameLayout rather than a TextView; a wrong type fails at the
        // cast while the holder is being built.
        View findViewById = this.view.findViewById(R.id.more_image_flex);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.more_image_flex)");
        this.flexLayout = (FlexboxLayout) findViewById;

        View findViewById2 = this.view.findViewById(R.id.more_image_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "view.findViewById(R.id.more_image_text)");
        this.textLayout = (FrameLayout) findViewById2;
    }

    public final FlexboxLayout getFlexLayout() {
        return flexLayout;
    }

    public final FrameLayout getTextLayout() {
        return textLayout;
    }
}
