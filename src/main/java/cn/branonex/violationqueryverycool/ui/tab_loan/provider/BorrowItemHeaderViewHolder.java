/*
 * Holds the six views of the loan header row, found by id once when the holder is built. Code that
 * binds the row can then fill the amount, parameter, banner, text switcher, back text and
 * description without searching the layout again. Nothing is bound here. Each getter returns the
 * same view instance for the life of the holder, including when RecyclerView recycles it.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.LoanBannerView;
import cn.branonex.violationqueryverycool.ui.tab_loan.widget.TextSwitchView;

/**
 * Kept final with read-only fields, so each view reference is fixed once the constructor finishes.
 */
public final class BorrowItemHeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final TextView paramText;
    private final TextView amountText;
    private final LoanBannerView bannerView;
    private final TextView backText;

    private final TextView descTxt;
    private final TextSwitchView switchView;

    /**
     * All six lookups happen here. A broken layout therefore fails when the holder is created,
     * before any bind.
     */
    public BorrowItemHeaderViewHolder(View root) {
        super(root);
        Intrinsics.checkParameterIsNotNull(root, "root");
        // A missing id throws at its own lookup. The casts need tv_amount, head_param, tv_back and
        // loan_describe to be TextViews, loan_banner a LoanBannerView, and ts_switch a
        // TextSwitchView.
        View findViewById = root.findViewById(R.id.tv_amount);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "root.findViewById(R.id.tv_amount)");
        this.amountText = (TextView) findViewById;
        View findViewById2 = root.findViewById(R.id.head_param);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "root.findViewById(R.id.head_param)");
        this.paramText = (TextView) findViewById2;
        View findViewById3 = root.findViewById(R.id.loan_banner);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "root.findViewById(R.id.loan_banner)");
        this.bannerView = (LoanBannerView) findViewById3;
        View findViewById4 = root.findViewById(R.id.ts_switch);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "root.findViewById(R.id.ts_switch)");
        this.switchView = (TextSwitchView) findViewById4;
        // tv_back backs the backText field.
        View findViewById5 = root.findViewById(R.id.tv_back);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "root.findViewById(R.id.tv_back)");
        this.backText = (TextView) findViewById5;
        View findViewById6 = root.findViewById(R.id.loan_describe);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "root.findViewById(R.id.loan_describe)");
        this.descTxt = (TextView) findViewById6;
    }

    public final TextView getAmountText() {
        return this.amountText;
    }

    public final TextView getParamText() {
        return this.paramText;
    }

    public final LoanBannerView getBannerView() {
        return this.bannerView;
    }

    public final TextSwitchView getSwitchView() {
        return this.switchView;
    }

    public final TextView getBackText() {
        return this.backText;
    }

    /**
     * Exposes the descTxt field, which is read from loan_describe.
     */
    public final TextView getDescribeText() {
        return this.descTxt;
    }
}
