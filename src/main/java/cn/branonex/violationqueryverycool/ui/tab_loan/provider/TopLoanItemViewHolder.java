/*
 * Caches the child views of one top loan list row so a RecyclerView adapter can bind data to them
 * without looking them up again. The constructor finds every view by id once. The getters then
 * return those same instances each time the holder is reused for another item.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

/**
 * Holds fourteen views. Each field is set once in the constructor and never replaced, so a
 * recycled holder keeps pointing at the same row views.
 */
public final class TopLoanItemViewHolder extends RecyclerView.ViewHolder{
    private final TextView name;
    private final AppCompatImageView logo;
    private final FrameLayout base;
    private final AppCompatTextView text;
    private final LinearLayout newTag;
    private final AppCompatTextView money;
    private final AppCompatTextView people;
    private final AppCompatTextView tag1;
    private final AppCompatTextView tag2;
    private final AppCompatTextView tag3;
    private final AppCompatTextView tag4;
    private final AppCompatTextView goLoan;
    private final AppCompatTextView bottomParamTag;
    private final AppCompatTextView bottomParamMessage;
    /**
     * The item must be inflated from a layout that contains all fourteen ids. findViewById returns
     * null for an id it can't find, and the matching getter then returns null. A view of a
     * different type makes the cast throw ClassCastException.
     */
    public TopLoanItemViewHolder(View item) {
        super(item);
        View findViewById = item.findViewById(R.id.loan_top_name);
        this.name = (TextView) findViewById;
        View findViewById2 = item.findViewById(R.id.loan_top_logo);
        this.logo = (AppCompatImageView) findViewById2;
        // base is a FrameLayout and newTag a LinearLayout, unlike the text views. Their layout
        // elements must be those container types for these casts to succeed.
        View findViewById3 = item.findViewById(R.id.loan_top_base);
        this.base = (FrameLayout) findViewById3;
        View findViewById4 = item.findViewById(R.id.loan_top_text);
        this.text = (AppCompatTextView) findViewById4;
        View findViewById5 = item.findViewById(R.id.loan_top_new_tag);
        this.newTag = (LinearLayout) findViewById5;
        View findViewById6 = item.findViewById(R.id.loan_top_money);
        this.money = (AppCompatTextView) findViewById6;
        View findViewById7 = item.findViewById(R.id.loan_top_people);
        this.people = (AppCompatTextView) findViewById7;
        // The four tag views are separate fields with no indexed access, so binding code picks
        // among them by getter.
        View findViewById8 = item.findViewById(R.id.loan_top_tag1);
        this.tag1 = (AppCompatTextView) findViewById8;
        View findViewById9 = item.findViewById(R.id.loan_top_tag2);
        this.tag2 = (AppCompatTextView) findViewById9;
        View findViewById10 = item.findViewById(R.id.loan_top_tag3);
        this.tag3 = (AppCompatTextView) findViewById10;
        View findViewById11 = item.findViewById(R.id.loan_top_tag4);
        this.tag4 = (AppCompatTextView) findViewById11;
        View findViewById12 = item.findViewById(R.id.loan_top_go_loan);
        this.goLoan = (AppCompatTextView) findViewById12;
        View findViewById13 = item.findViewById(R.id.loan_top_bottom_param_tag);
        this.bottomParamTag = (AppCompatTextView) findViewById13;
        View findViewById14 = item.findViewById(R.id.loan_top_bottom_param_message);
        this.bottomParamMessage = (AppCompatTextView) findViewById14;

    }

    /**
     * name is typed as a plain TextView, unlike the other text fields, so callers get only
     * TextView methods here.
     */
    public final TextView getName() {
        return name;
    }

    public final AppCompatImageView getLogo() {
        return logo;
    }

    public final FrameLayout getBase() {
        return base;
    }

    public final AppCompatTextView getText() {
        return text;
    }

    public final LinearLayout getNewTag() {
        return newTag;
    }

    public final AppCompatTextView getMoney() {
        return money;
    }

    public final AppCompatTextView getPeople() {
        return people;
    }

    public final AppCompatTextView getTag1() {
        return tag1;
    }

    public final AppCompatTextView getTag2() {
        return tag2;
    }

    public final AppCompatTextView getTag3() {
        return tag3;
    }

    public final AppCompatTextView getTag4() {
        return tag4;
    }

    /**
     * Returns the action text view as it is. No click handling is attached to it in this holder.
     */
    public final AppCompatTextView getGoLoan() {
        return goLoan;
    }

    public final AppCompatTextView getBottomParamTag() {
        return bottomParamTag;
    }

    public final AppCompatTextView getBottomParamMessage() {
        return bottomParamMessage;
    }
}
