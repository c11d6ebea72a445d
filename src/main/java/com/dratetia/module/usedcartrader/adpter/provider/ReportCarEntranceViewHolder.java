/*
 * RecyclerView holder that wraps the given view unchanged, keeping no child-view references and
 * adding no state.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ReportCarEntranceViewHolder extends RecyclerView.ViewHolder {
    public ReportCarEntranceViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }
}
