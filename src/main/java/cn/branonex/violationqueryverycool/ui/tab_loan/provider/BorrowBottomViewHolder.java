/*
 * Finds the footer row's text and icon views once, when the holder is built. It keeps them so
 * BorrowBottomProvider can fill them on each bind without searching the layout again.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class BorrowBottomViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final androidx.appcompat.widget.AppCompatTextView protocolText;
    private final androidx.appcompat.widget.AppCompatImageView serviceIcon;

    /**
     * Both lookups run in the constructor, so a broken layout fails when the holder is created
     * rather than during a later bind.
     */
    public BorrowBottomViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        // A missing loan_protocol or loan_service id throws here. The casts require those views to
        // be an AppCompatTextView and an AppCompatImageView respectively.
        View findViewById = itemView.findViewById(R.id.loan_protocol);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.loan_protocol)");
        this.protocolText = (androidx.appcompat.widget.AppCompatTextView) findViewById;
        View findViewById5 = itemView.findViewById(R.id.loan_service);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.loan_service)");
        this.serviceIcon = (androidx.appcompat.widget.AppCompatImageView) findViewById5;
    }

    /**
     * Returns the same view instance for the life of the holder.
     */
    public final androidx.appcompat.widget.AppCompatTextView getProtocolText() {
        return this.protocolText;
    }

    public final androidx.appcompat.widget.AppCompatImageView getServiceIcon() {
        return this.serviceIcon;
    }
}
