/*
 * Renders BottomLoanModel items as rows of the loan_bottom_provider layout and attaches a
 * BottomLoanClickListener to each bound row. Binding writes the name, logo, loan amount, up to two
 * tags and the button text into the holder's views. The mark area is shown only when the mark has
 * non-blank text. Each bind overwrites, clears or hides every view it touches, which keeps a
 * recycled row from showing the previous item's content.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.BottomLoanModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import org.jetbrains.annotations.NotNull;

public final class BottomLoanProvider extends ItemProvider<BottomLoanModel, BottomLoanItemViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull BottomLoanItemViewHolder holder, @NotNull BottomLoanModel item) {
        bindBottomItem(holder, item);
    }

    @NotNull
    @Override
    public BottomLoanItemViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createBottomHolder(inflater, parent);
    }

    @NotNull
    protected BottomLoanItemViewHolder createBottomHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.loan_bottom_provider, parent, false);
        return new BottomLoanItemViewHolder(view);
    }

    protected void bindBottomItem(@NotNull BottomLoanItemViewHolder holder, @NotNull BottomLoanModel model) {
        holder.getNameText().setText(model.getName());

        ViewExtKt.load(holder.getLogoImage(), model.getLogo());

        // A null, empty or whitespace-only mark hides the whole base layout, and the sub text is
        // then left as it was because it is not visible.
        if (model.getMark() != null && !StringsKt.isBlank(model.getMark())) {
            holder.getBaseLayout().setVisibility(View.VISIBLE);
            holder.getSubText().setText(model.getMark());
        } else {
            holder.getBaseLayout().setVisibility(View.GONE);
        }

        holder.getMoneyText().setText(model.getL0anamount());

        // Tags are written when present; a missing tag clears its view so a recycled row keeps no
        // earlier text.
        if (!(model.getTags() == null || model.getTags().isEmpty())) {
            holder.getTag1Text().setText(model.getTags().get(0));
            // Only the first two tags are used. A list of ["a"] puts "a" in tag1 and clears tag2,
            // and any tags beyond the second are ignored.
            holder.getTag2Text().setText(model.getTags().size() > 1 ? model.getTags().get(1) : "");
        } else {
            holder.getTag1Text().setText("");
            holder.getTag2Text().setText("");
        }

        holder.getGoLoanText().setText(model.getButton_name());

        // Each bind creates a new listener that captures this model and replaces the listener left
        // by the row's previous item.
        holder.itemView.setOnClickListener(new BottomLoanClickListener(holder, model));
    }

}
