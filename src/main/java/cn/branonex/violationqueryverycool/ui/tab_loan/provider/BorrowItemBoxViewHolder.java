/*
 * Finds the tool grid container once, when the holder is built, so BorrowItemBoxProvider can set
 * its models and click listener on each bind.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.LoanServiceItemsContainer;

public final class BorrowItemBoxViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final LoanServiceItemsContainer itemsContainer;

    public BorrowItemBoxViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        // Throws at construction if loadItemContainer is missing. The cast requires that view to
        // be a LoanServiceItemsContainer.
        View findViewById = itemView.findViewById(R.id.loadItemContainer);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.loadItemContainer)");
        this.itemsContainer = (LoanServiceItemsContainer) findViewById;
    }

    public final LoanServiceItemsContainer getItemsContainer() {
        return this.itemsContainer;
    }
}
