/*
 * Wraps the show-more row's view without caching any child views. The constructor only rejects a
 * null view.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BorrowShowMoreViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public BorrowShowMoreViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
