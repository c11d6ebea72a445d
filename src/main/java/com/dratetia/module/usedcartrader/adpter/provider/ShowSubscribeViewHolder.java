/*
 * Caches the title, manage label and manufacturer list views of one row, so a binder can fill them
 * without looking them up again. All three are found once in the constructor and exposed
 * read-only.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.views.NoHScrollRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ShowSubscribeViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;

    private final TextView manageView;

    private final NoHScrollRecyclerView manufacturerRecycler;

    public ShowSubscribeViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");

        // The layout must contain the title, manage and manufacturer ids with these exact view
        // types; a missing id fails at the null check and a wrong type fails at the cast, both
        // while the holder is being built.
        View findViewById = itemView.findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.title)");
        this.titleView = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.manage);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.manage)");
        this.manageView = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.manufacturer);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.manufacturer)");
        this.manufacturerRecycler = (NoHScrollRecyclerView) findViewById3;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final TextView getManageView() {
        return manageView;
    }

    /**
     * Returned as is; this holder gives the nested list no adapter or layout manager.
     */
    public final NoHScrollRecyclerView getManufacturerRecycler() {
        return manufacturerRecycler;
    }
}
