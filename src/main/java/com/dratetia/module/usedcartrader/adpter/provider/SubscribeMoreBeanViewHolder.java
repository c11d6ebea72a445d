/*
 * Looks up the subscribe_more_text view of a "more" row once, when the holder is created.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeMoreBeanViewHolder extends RecyclerView.ViewHolder {

    private final TextView moreText;

    public SubscribeMoreBeanViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        // The layout must include subscribe_more_text as a TextView, or construction throws at the
        // null check or at the cast.
        View findViewById = itemView.findViewById(R.id.subscribe_more_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.subscribe_more_text)");
        this.moreText = (TextView) findViewById;
    }
}
