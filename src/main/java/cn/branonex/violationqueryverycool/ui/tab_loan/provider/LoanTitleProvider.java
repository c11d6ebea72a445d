/*
 * Renders TitleSubtitle items as section headers in the loan list. onCreateViewHolder inflates
 * loan_title_item into a LoanTitleViewHolder, and onBindViewHolder writes the model's title and
 * subtitle into the holder's two text views. The header sets no click listener and keeps no state
 * between binds.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.carservice.TitleSubtitle;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

public final class LoanTitleProvider extends ItemProvider<TitleSubtitle, LoanTitleViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull LoanTitleViewHolder holder, @NotNull TitleSubtitle item) {
        bindTitle(holder, item);
    }

    @NotNull
    @Override
    public LoanTitleViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createTitleHolder(inflater, parent);
    }

    @NotNull
    protected LoanTitleViewHolder createTitleHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false, so the list adapter attaches the row itself while the parent
        // still provides layout params.
        View view = inflater.inflate(R.layout.loan_title_item, parent, false);
        return new LoanTitleViewHolder(view);
    }

    protected void bindTitle(@NotNull LoanTitleViewHolder holder, @NotNull TitleSubtitle model) {
        holder.getTitleText().setText(model.getTitle());
        holder.getSubtitleText().setText(model.getSubTitle());
    }

}
