/*
 * Keeps the title and subtitle views of a section heading row, found once when the holder is
 * built, so binding only has to set text.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class LoanTitleViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final TextView titleText;
    private final TextView subtitleText;

    /**
     * Throws at creation if loan_title or loan_subtitle is missing. Both must be TextViews.
     */
    public LoanTitleViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.loan_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.loan_title)");
        this.titleText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.loan_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.loan_subtitle)");
        this.subtitleText = (TextView) findViewById2;
    }

    /**
     * Returns the cached title view, the same instance on every bind.
     */
    public final TextView getTitleText() {
        return this.titleText;
    }

    public final TextView getSubtitleText() {
        return this.subtitleText;
    }
}
