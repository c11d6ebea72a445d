/*
 * Supplies the multitype list with a "show more" row for a CarServiceConstants item.
 * onCreateViewHolder inflates the borrow_show_more layout into a BorrowShowMoreViewHolder, and
 * onBindViewHolder installs a click listener on the whole row. The row displays no model data. A
 * tap calls publishPlatforms on the LoanPlatformViewModel passed to the constructor, so every row
 * this provider builds reports to the same view model.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceConstants;
import cn.branonex.violationqueryverycool.viewModel.tab_loan.LoanPlatformViewModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

public final class BorrowShowMoreProvider extends ItemProvider<CarServiceConstants, BorrowShowMoreViewHolder> {
    /**
     * One view model is shared by all rows this provider binds and is kept for the provider's
     * lifetime.
     */
    private final LoanPlatformViewModel viewModel;

    @NotNull
    public final LoanPlatformViewModel getViewModel() {
        return viewModel;
    }

    public BorrowShowMoreProvider(@NotNull LoanPlatformViewModel loanPlatformViewModel) {
        super();
        viewModel = loanPlatformViewModel;
    }

    @Override
    public void onBindViewHolder(@NotNull BorrowShowMoreViewHolder borrowShowMoreViewHolder, @NotNull CarServiceConstants carServiceConstants) {
        bindShowMore(borrowShowMoreViewHolder, carServiceConstants);
    }

    @NotNull
    @Override
    public BorrowShowMoreViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createShowMoreHolder(inflater, parent);
    }

    @NotNull
    protected BorrowShowMoreViewHolder createShowMoreHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false, so the list adds the view itself while the parent still supplies
        // its layout params.
        View inflate = inflater.inflate(R.layout.borrow_show_more, parent, false);
        return new BorrowShowMoreViewHolder(inflate);
    }

    protected void bindShowMore(@NotNull BorrowShowMoreViewHolder holder, @NotNull CarServiceConstants model) {
        // The model argument is not read; each bind only sets a listener that forwards the tap to
        // the view model.
        holder.itemView.setOnClickListener(v -> {
            getViewModel().publishPlatforms();
        });
    }

}
