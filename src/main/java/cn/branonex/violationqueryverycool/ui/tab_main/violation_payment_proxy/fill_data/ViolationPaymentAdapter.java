/*
 * Binds selectable violation rows in a payment list: each row shows a violation's fine, points,
 * service charge and optional price, marketing, tip and overdue sections, plus a checkbox. Clicks
 * on the checkbox or on the whole row update both the row's CheckedViolation flag and the shared
 * selectedItems list, then notifySelected reports the checked violations to the listener. With
 * singleSelect false a click makes the item the only selection and unchecks another row through
 * the owning adapter; with singleSelect true clicks toggle items but the last entry cannot be
 * removed. setItems seeds selectedItems, and singleSelect is read on every click.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.CheckedViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Item provider for CheckedViolation rows; onBindViewHolder casts both its holder and its item, so
 * it must only receive CheckedViolation data and holders it created itself.
 */
public class ViolationPaymentAdapter extends ItemProvider {

    /**
     * Source of strings, colors, the alert dialog context and the support fragment manager for the
     * overdue dialog.
     */
    private SelectViolationToPayActivity activity;
    /**
     * Items the click handlers treat as selected; notifySelected still filters by each item's
     * checked flag, so entries here that are unchecked are not reported.
     */
    private List<CheckedViolation> selectedItems;
    /**
     * May stay null, in which case notifySelected does nothing.
     */
    private ViolationPaymentAdapter.OnSelectedListener listener;
    /**
     * False by default: a click replaces the selection with one item. True: clicks toggle items
     * while at least one stays selected.
     */
    private boolean singleSelect;

    public ViolationPaymentAdapter(SelectViolationToPayActivity activity) {
        this.activity = activity;
        selectedItems = new ArrayList<>();
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        bindItem((ViolationViewHolder) viewHolder, (CheckedViolation) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    protected ViolationViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViolationViewHolder(inflater.inflate(R.layout.violation_payment_item, parent, false));
    }

    /**
     * Every optional section is set both visible and gone, and every text is reset, because
     * holders are recycled and would otherwise keep the previous row's state.
     */
    protected void bindItem(final ViolationViewHolder holder, final CheckedViolation item) {
        final BisViolation violation = item.getViolation();
        if (!TextUtils.isEmpty(violation.getFiltercontent())) {
            holder.tipLayout.setVisibility(View.VISIBLE);
            // The tip text is parsed as HTML, so markup in filtercontent is rendered.
            holder.tipText.setText(Html.fromHtml(violation.getFiltercontent()));
        } else {
            holder.tipLayout.setVisibility(View.GONE);
        }
        // 是否选中
        if (item.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // 选中事件
        holder.checkBox.setOnClickListener((v) -> onItemClicked(holder, item, v));
        // 整个Item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row click with singleSelect false: an already checked row is left as it is;
                // otherwise this item becomes the only selection.
                if (!singleSelect) {
                    if (holder.checkBox.isChecked()) {
                        return;
                    }
                    item.setChecked(true);
                    holder.checkBox.setChecked(true);
                    if (selectedItems.isEmpty()) {
                        selectedItems.add(item);
                    } else {
                        // Something else was selected, so the list is reset to this item and the
                        // other checked row is cleared through uncheckOthers.
                        selectedItems.clear();
                        selectedItems.add(item);
                        uncheckOthers(item);
                    }
                } else {
                    // singleSelect true: the row toggles its own checkbox, since a click on the
                    // row does not toggle the box by itself.
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                        selectedItems.add(item);
                        item.setChecked(true);
                    } else {
                        // Example: with two entries, tapping a checked row unchecks it and leaves
                        // one; with one entry the tap is ignored and no listener call happens.
                        if (selectedItems.size() <= 1) {
                            // 至少要勾选一个
                            return;
                        }
                        holder.checkBox.setChecked(false);
                        item.setChecked(false);
                        selectedItems.remove(item);
                    }
                }
                notifySelected();
            }
        });
        // A money value of "-1" shows a dash; any other string is formatted through the money_unit
        // resource.
        if (TextUtils.equals("-1", violation.getMoney())) {
            holder.fineText.setText("——");
        } else {
            holder.fineText.setText(activity.getString(R.string.money_unit, violation.getMoney()));
        }
        if (TextUtils.equals("-1", violation.getPoint())) {
            holder.pointsText.setText("——");
        } else {
            holder.pointsText.setText(violation.getPoint());
        }
        // Null or negative service money shows a dash; otherwise the float goes through
        // String.valueOf, so 5 becomes "5.0" before formatting.
        if (violation.getService_money() == null || violation.getService_money() < 0f) {
            holder.serviceChargeText.setText("——");
        } else {
            holder.serviceChargeText.setText(activity.getString(R.string.money_unit, String.valueOf(violation.getService_money())));
        }
        // original price
        if (!TextUtils.isEmpty(violation.getOriginalCost())) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            // The strikethrough span covers the whole string, from index 0 to its length.
            SpannableString ss = new SpannableString(violation.getOriginalCost());
            ss.setSpan(new StrikethroughSpan(), 0, violation.getOriginalCost().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.originalPriceText.setText(ss);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
        }
        // marketing text
        if (!TextUtils.isEmpty(violation.getMarketingText())) {
            holder.marketingText.setText(violation.getMarketingText());
            holder.marketingText.setVisibility(View.VISIBLE);
        } else {
            holder.marketingText.setVisibility(View.GONE);
        }
        holder.descriptionText.setText(violation.getDetail());
        // Without a position the text is cleared so a recycled row does not show an old location.
        if (violation.getPosition() != null) {
            holder.locationText.setText(violation.getPosition().getTitle());
        } else {
            holder.locationText.setText("");
        }
        // The pattern yields the date, the weekday (E) and 24-hour time.
        holder.dateText.setText(
                DateUtils.formatDate(
                        violation.getDate(),
                        "yyyy年MM月dd日 E HH:mm"));
        // The deduction explanation is shown in blue only when present.
        if (!TextUtils.isEmpty(violation.getDeductcontent())) {
            holder.explainText.setText(violation.getDeductcontent());
            holder.explainText.setTextColor(activity.getResources().getColor(R.color.common_blue));
            holder.explainText.setVisibility(View.VISIBLE);
        } else {
            holder.explainText.setVisibility(View.GONE);
        }
        // 最后一项或下一项为文字项时不显示分割线。
        if (holder.getAdapterPosition() == adapter.getItemCount() - 1
                || adapter.getItem(holder.getAdapterPosition() + 1) instanceof TextItem) {
            // Example: with five items, position 4 is last so its separator hides; position 2 also
            // hides its separator when item 3 is a TextItem.
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }
        // The click only opens a dialog when filtercontent_click is non-empty.
        holder.tipLayout.setOnClickListener((v) -> showFilterClickDialog(violation, v));
        // The overdue section and its divider appear only when an overdue explanation exists; a
        // money value of "-1" shows a dash.
        if (TextUtils.isEmpty(violation.overdueExplain)) {
            holder.overdueDivider.setVisibility(View.GONE);
            holder.overdueLayout.setVisibility(View.GONE);
        } else {
            holder.overdueDivider.setVisibility(View.VISIBLE);
            holder.overdueLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals("-1", violation.overdueMoney)) {
                holder.overdueText.setText("——");
            } else {
                holder.overdueText.setText(violation.overdueMoney);
            }
            holder.overdueLabel.setOnClickListener((v) -> showOverdueDialog(violation, v));
        }
    }

    /**
     * Checkbox click handler. CompoundButton has already toggled the box before this runs, so
     * isChecked here is the new state.
     */
    private void onItemClicked(ViolationPaymentAdapter.ViolationViewHolder holder,
                               CheckedViolation item,
                               View v) {
        if (!singleSelect) {
            // Tapping the box that is already checked would clear it, so it is re-checked and the
            // selection stays unchanged.
            if (!holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(true);
                return;
            }
            // The box was just checked: this item becomes the only selection, as in the row
            // handler.
            item.setChecked(true);
            if (selectedItems.isEmpty()) {
                selectedItems.add(item);
            } else {
                selectedItems.clear();
                selectedItems.add(item);
                uncheckOthers(item);
            }
        } else {
            // singleSelect true: a newly checked box adds its item to the selection.
            if (holder.checkBox.isChecked()) {
                item.setChecked(true);
                selectedItems.add(item);
            } else {
                // Removing the last selected entry is refused by restoring the box and returning
                // before any listener call.
                if (selectedItems.size() <= 1) {
                    // 至少要勾选一个
                    holder.checkBox.setChecked(true);
                    return;
                }
                item.setChecked(false);
                selectedItems.remove(item);
            }
        }
        notifySelected();
    }

    /**
     * Shows a cancelable alert with the violation's filtercontent_click text; when that text is
     * empty nothing happens.
     */
    private void showFilterClickDialog(final BisViolation violationPay, final View view) {
        if (!TextUtils.isEmpty(violationPay.getFiltercontent_click())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setTitle("提示");
            builder.setMessage(violationPay.getFiltercontent_click());
            builder.setPositiveButton("我知道了", null);
            builder.show();
        }
    }

    /**
     * Opens the overdue explanation dialog for the violation whose label was tapped.
     */
    private void showOverdueDialog(final BisViolation violation, final View view) {
        showOverdueExplain(violation.overdueExplain);
    }

    /**
     * Looks up each row view once by id, so binding does not repeat findViewById on every rebind.
     */
    static class ViolationViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView fineText;
        private TextView pointsText;
        private TextView serviceChargeText;
        private TextView originalPriceText;
        private TextView newViolationText;
        private TextView marketingText;
        private TextView descriptionText;
        private TextView locationText;
        private TextView dateText;
        private TextView explainText;
        private View separator;
        private LinearLayout tipLayout;
        private TextView tipText;
        private ImageView overdueDivider;
        private LinearLayout overdueLayout;
        private TextView overdueLabel;
        private TextView overdueText;

        ViolationViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            fineText = itemView.findViewById(R.id.textview_fine);
            pointsText = itemView.findViewById(R.id.textview_violation_points);
            serviceChargeText = itemView.findViewById(R.id.textview_service_charge);
            originalPriceText = itemView.findViewById(R.id.original_price);
            newViolationText = itemView.findViewById(R.id.new_violation_tv);
            marketingText = itemView.findViewById(R.id.marketing_tv);
            descriptionText = itemView.findViewById(R.id.textview_violation_description);
            locationText = itemView.findViewById(R.id.textview_violation_location);
            dateText = itemView.findViewById(R.id.textview_violation_date);
            explainText = itemView.findViewById(R.id.textview_explain);
            separator = itemView.findViewById(R.id.view_seperator);
            tipLayout = itemView.findViewById(R.id.ll_tip);
            tipText = itemView.findViewById(R.id.tv_tip);

            overdueDivider = itemView.findViewById(R.id.overdue_divider);
            overdueLayout = itemView.findViewById(R.id.overdue_base);
            overdueLabel = itemView.findViewById(R.id.overdue_label);
            overdueText = itemView.findViewById(R.id.textview_violation_overdue);
        }
    }

    /**
     * Passes the title, both font sizes, the content and the confirm text through the arguments
     * bundle, then shows the fragment on the activity's support fragment manager.
     */
    private void showOverdueExplain(String detail) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "滞纳金");
        bundle.putFloat("titleFontSize", 16f);
        bundle.putFloat("contentFontSize", 14f);
        bundle.putString("content", detail);
        bundle.putString("buttonConfirmText", "知道了");
        customDialogFragment.setArguments(bundle);
        customDialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * Builds a fresh list of the violations whose items are still checked, in selectedItems order,
     * and hands it to the listener.
     */
    private void notifySelected() {
        if (listener != null) {
            List<BisViolation> bisViolations = new ArrayList<>();
            for (CheckedViolation selectedItem : selectedItems) {
                if (selectedItem.isChecked()) {
                    bisViolations.add(selectedItem.getViolation());
                }
            }
            listener.onSelected(bisViolations);
        }
    }

    /**
     * Scans the adapter's items for a checked CheckedViolation other than currentSelected, clears
     * its flag, refreshes that row, and stops after the first one found.
     */
    private void uncheckOthers(CheckedViolation currentSelected) {
        for (int index = 0; index < adapter.getItemCount(); index++) {
            Object data = adapter.getItem(index);
            if (data instanceof CheckedViolation) {
                CheckedViolation receipe = (CheckedViolation) data;
                if (receipe.isChecked()) {
                    // Reference comparison, so only the very same object is skipped.
                    if (data != currentSelected) {
                        receipe.setChecked(false);
                        adapter.notifyItemChanged(index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Read on each click, so a change applies from the next click on.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Replaces selectedItems with every entry of list, checked or not; it neither changes the
     * displayed rows nor calls the listener.
     */
    public void setItems(java.util.List<CheckedViolation> list) {
        selectedItems.clear();
        selectedItems.addAll(list);
    }

    public void setOnSelectedListener(ViolationPaymentAdapter.OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the checked violations after each selection change that was not refused.
     */
    public interface OnSelectedListener {
        void onSelected(List<BisViolation> selected);
    }
}
