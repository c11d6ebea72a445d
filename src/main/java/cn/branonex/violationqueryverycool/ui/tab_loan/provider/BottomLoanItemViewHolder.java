/*
 * Caches the eight views of a loan platform row, looked up by their loan_top_ ids when the holder
 * is built, and exposes them through getters to whatever code binds the row. The holder stores
 * references only. Text, images, listeners and visibility are left to the binder. The same view
 * instances are reused each time RecyclerView recycles the holder, so a binder must overwrite
 * every value that can vary between items.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class BottomLoanItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Declared as a plain TextView, unlike the other text fields, so loan_top_name only has to be
     * some kind of TextView.
     */
    private final TextView nameText;
    private final AppCompatImageView logoImage;
    /**
     * loan_top_base must be a FrameLayout or the cast in the constructor throws
     * ClassCastException.
     */
    private final FrameLayout baseLayout;
    private final AppCompatTextView subText;
    private final AppCompatTextView moneyText;
    /**
     * tag1Text and tag2Text are two separate views read from loan_top_tag1 and loan_top_tag2.
     */
    private final AppCompatTextView tag1Text;
    private final AppCompatTextView tag2Text;
    private final AppCompatTextView goLoanText;

    /**
     * Each of the eight lookups is checked for null. Any missing id throws during construction
     * rather than on first bind.
     */
    public BottomLoanItemViewHolder(View item) {
        super(item);
        Intrinsics.checkParameterIsNotNull(item, "item");
        View findViewById = item.findViewById(R.id.loan_top_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "item.findViewById(R.id.loan_top_name)");
        this.nameText = (TextView) findViewById;
        View findViewById2 = item.findViewById(R.id.loan_top_logo);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "item.findViewById(R.id.loan_top_logo)");
        this.logoImage = (AppCompatImageView) findViewById2;
        View findViewById3 = item.findViewById(R.id.loan_top_base);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "item.findViewById(R.id.loan_top_base)");
        this.baseLayout = (FrameLayout) findViewById3;
        View findViewById4 = item.findViewById(R.id.loan_top_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "item.findViewById(R.id.loan_top_text)");
        this.subText = (AppCompatTextView) findViewById4;
        View findViewById5 = item.findViewById(R.id.loan_top_money);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "item.findViewById(R.id.loan_top_money)");
        this.moneyText = (AppCompatTextView) findViewById5;
        View findViewById6 = item.findViewById(R.id.loan_top_tag1);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "item.findViewById(R.id.loan_top_tag1)");
        this.tag1Text = (AppCompatTextView) findViewById6;
        View findViewById7 = item.findViewById(R.id.loan_top_tag2);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "item.findViewById(R.id.loan_top_tag2)");
        this.tag2Text = (AppCompatTextView) findViewById7;
        // loan_top_go_loan must be an AppCompatTextView, like the subtext, money and tag views.
        View findViewById8 = item.findViewById(R.id.loan_top_go_loan);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "item.findViewById(R.id.loan_top_go_loan)");
        this.goLoanText = (AppCompatTextView) findViewById8;
    }

    /**
     * Each getter returns the view found in the constructor. None of them searches the layout
     * again.
     */
    public final TextView getNameText() {
        return this.nameText;
    }

    public final AppCompatImageView getLogoImage() {
        return this.logoImage;
    }

    public final FrameLayout getBaseLayout() {
        return this.baseLayout;
    }

    public final AppCompatTextView getSubText() {
        return this.subText;
    }

    public final AppCompatTextView getMoneyText() {
        return this.moneyText;
    }

    public final AppCompatTextView getTag1Text() {
        return this.tag1Text;
    }

    public final AppCompatTextView getTag2Text() {
        return this.tag2Text;
    }

    public final AppCompatTextView getGoLoanText() {
        return this.goLoanText;
    }
}
