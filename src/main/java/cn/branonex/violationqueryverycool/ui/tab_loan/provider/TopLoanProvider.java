/*
 * Renders LoanTitleModel items in the row_loan_normal_view layout for the multitype list.
 * bindTopItem fills the name, logo, optional mark, a row of chips from the comma-separated
 * new_tags, loan amount, person count, four fixed tag views, button text and the optional bottom
 * parameter texts, then attaches a TopLoanClickListener. addTagViews rebuilds the chip container
 * from scratch on every bind by inflating loan_top_tag_item once for each entry.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.provider;

import kotlin.text.StringsKt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.LoanTitleModel;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.TopLoanBottomParamModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class TopLoanProvider extends ItemProvider<LoanTitleModel, TopLoanItemViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull TopLoanItemViewHolder holder, @NotNull LoanTitleModel item) {
        bindTopItem(holder, item);
    }

    @NotNull
    @Override
    public TopLoanItemViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createTopHolder(inflater, parent);
    }

    @NotNull
    protected TopLoanItemViewHolder createTopHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_loan_normal_view, parent, false);
        return new TopLoanItemViewHolder(view);
    }

    protected void bindTopItem(@NotNull TopLoanItemViewHolder holder, @NotNull LoanTitleModel model) {
        holder.getName().setText(model.getName());
        ViewExtKt.load(holder.getLogo(), model.getLogo());
        // A non-blank mark shows the base view with that text; a null or blank mark hides the base
        // view.
        if (model.getMark() != null && !StringsKt.isBlank(model.getMark())) {
            holder.getBase().setVisibility(View.VISIBLE);
            holder.getText().setText(model.getMark());
        } else {
            holder.getBase().setVisibility(View.GONE);
        }

        // new_tags is a comma-separated string, e.g. "a,b" gives two chips; a null or blank value
        // leaves no chips.
        addTagViews(holder.getNewTag(), model.getNew_tags());

        holder.getMoney().setText(model.getL0anamount());
        holder.getPeople().setText(model.getPerson_number());

        // The four tag views are written only when the list has more than three entries; five
        // tags, for example, fill tag1 to tag4 with the first four. With three or fewer tags, or
        // none, these views are not touched.
        if (!(model.getTags() == null || model.getTags().isEmpty())) {
            if (model.getTags().size() > 3) {
                holder.getTag1().setText(model.getTags().get(0));
                holder.getTag2().setText(model.getTags().get(1));
                holder.getTag3().setText(model.getTags().get(2));
                holder.getTag4().setText(model.getTags().get(3));
            }
        }

        holder.getGoLoan().setText(model.getButton_name());
        TopLoanBottomParamModel bottom_param = model.getBottom_param();
        // Without bottom_param the two bottom texts are cleared.
        if (bottom_param != null) {
            holder.getBottomParamTag().setText(bottom_param.getMark());
            holder.getBottomParamMessage().setText(bottom_param.getText());
        } else {
            holder.getBottomParamTag().setText("");
            holder.getBottomParamMessage().setText("");
        }

        holder.itemView.setOnClickListener(new TopLoanClickListener(holder, model));
    }

    // Fills the layout with one tag view per comma-separated entry
    private final void addTagViews(LinearLayout layout, String tagText) {
        // Old chips are always removed, so empty input leaves no chips.
        layout.removeAllViews();
        if (tagText != null && !StringsKt.isBlank(tagText)) {
            // Kotlin split with ignoreCase false and limit 0 keeps every part, including empty
            // parts and surrounding spaces, so "a,,b " gives "a", "" and "b ".
            List<String> tags = StringsKt.split(tagText, new String[]{","}, false, 0);
            for (String tag : tags) {
                // The item is inflated with a null root, so its root layout params are not
                // applied, and addView then gives it the LinearLayout's default params.
                View itemView = LayoutInflater.from(layout.getContext()).inflate(R.layout.loan_top_tag_item, null);
                // The TextView is found by id inside the inflated item, and the whole item, not
                // just the TextView, is added to the layout.
                View tagView = itemView.findViewById(R.id.loan_top_tag_item);
                ((TextView) tagView).setText(tag);
                layout.addView(itemView);
            }
        }
    }

}
