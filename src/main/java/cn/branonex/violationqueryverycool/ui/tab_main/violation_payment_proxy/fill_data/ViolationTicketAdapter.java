/*
 * Renders one payable violation ticket per ViolationItem and starts the payment flow when the
 * ticket is tapped. bindTicket copies the fields of the wrapped BisViolation into the
 * TicketViewHolder. It shows a dash placeholder for the string "-1" in fine, points and overdue
 * money, and for a null or negative service charge. It hides the optional parts (original price,
 * marketing text, explanation and the overdue block) when their text is empty. The activity given
 * to the constructor supplies string formatting, colors, the routing context and the fragment
 * manager for the overdue dialog. A tap on the ticket records a tracking source and routes to
 * "PayTicketFillIn"; a tap on the overdue label shows the overdue explanation dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.BisViolation;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.ViolationItem;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.sourcetracker.SourceTracker;

/**
 * 未缴纳罚款adapter
 */
public class ViolationTicketAdapter extends ItemProvider {

    /**
     * Used for resources, as the context for routing and for its support fragment manager, so the
     * activity stays referenced for as long as this provider is.
     */
    private SelectViolationToPayActivity    activity;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createTicketViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindTicket((TicketViewHolder) viewHolder, (ViolationItem) item);
    }

    public ViolationTicketAdapter(SelectViolationToPayActivity activity) {
        this.activity = activity;
    }

    protected TicketViewHolder createTicketViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new TicketViewHolder(inflater.inflate(R.layout.violation_ticket_item, parent, false));
    }

    protected void bindTicket(TicketViewHolder viewHolder, ViolationItem item) {
        final BisViolation violation = item.getViolation();

        // Money and points arrive as strings, and only an exact "-1" is replaced with the dash.
        // Any other value, including an empty string, is shown as given; the fine is formatted
        // through money_unit.
        if (TextUtils.equals("-1", violation.getMoney())) {
            viewHolder.fineText.setText("——");
        } else {
            viewHolder.fineText.setText(activity.getString(R.string.money_unit, violation.getMoney()));
        }

        if (TextUtils.equals("-1", violation.getPoint())) {
            viewHolder.pointsText.setText("——");
        } else {
            viewHolder.pointsText.setText(violation.getPoint());
        }

        // The service charge is a boxed number: null and any negative value both show the dash,
        // while 0 is formatted as an amount through money_unit.
        if (violation.getService_money() == null || violation.getService_money() < 0) {
            viewHolder.serviceChargeText.setText("——");
        } else {
            viewHolder.serviceChargeText.setText(activity.getString(R.string.money_unit, String.valueOf(violation.getService_money())));
        }

        // Every optional view is set to VISIBLE or GONE in both branches, so a recycled holder
        // does not show the previous ticket's price, marketing text or explanation.
        if (!TextUtils.isEmpty(violation.getOriginalCost())) {
            viewHolder.originalPriceText.setVisibility(View.VISIBLE);
            // The strikethrough covers the whole original cost string, from index 0 to its length.
            SpannableString spannableString = new SpannableString(violation.getOriginalCost());
            spannableString.setSpan(new StrikethroughSpan(), 0, violation.getOriginalCost().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.originalPriceText.setText(spannableString);
        } else {
            viewHolder.originalPriceText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(violation.getMarketingText())) {
            viewHolder.marketingText.setVisibility(View.VISIBLE);
            viewHolder.marketingText.setText(violation.getMarketingText());
        } else {
            viewHolder.marketingText.setVisibility(View.GONE);
        }


        viewHolder.detailText.setText(violation.getDetail());

        // Location falls back to an empty string so a recycled row never keeps an old location.
        if (violation.getPosition() != null) {
            viewHolder.locationText.setText(violation.getPosition().getTitle());
        } else {
            viewHolder.locationText.setText("");
        }

        // Formats the date as year, month and day with Chinese unit characters, followed by the
        // weekday and 24-hour time.
        viewHolder.dateText.setText(DateUtils.formatDate(violation.getDate(), "yyyy年MM月dd日 E HH:mm"));

        if (!TextUtils.isEmpty(violation.getDeductcontent())) {
            viewHolder.explainText.setVisibility(View.VISIBLE);
            viewHolder.explainText.setText(violation.getDeductcontent());
            viewHolder.explainText.setTextColor(activity.getResources().getColor(R.color.common_blue));
        } else {
            viewHolder.explainText.setVisibility(View.GONE);
        }

        // The divider is shown only when another row follows and that row is not a TextItem. For
        // rows [ticket, ticket, TextItem], the ticket at 0 shows it and the ticket at 1 hides it;
        // a ticket in the last row also hides it. The last-position check comes first, so getItem
        // is never asked for a position past the end.
        if (viewHolder.getAdapterPosition() != adapter.getItemCount() - 1 && !(adapter.getItem(viewHolder.getAdapterPosition() + 1) instanceof TextItem)) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        // The lambda captures this violation, so the listener is set again on every bind to follow
        // the row's current data.
        viewHolder.ticketLayout.setOnClickListener(view -> startPayFlow(violation, view));

        // With no overdue explanation, both the overdue divider and the overdue block are hidden.
        // The label's click listener is only set in the other branch.
        if (TextUtils.isEmpty(violation.overdueExplain)) {
            viewHolder.overdueDivider.setVisibility(View.GONE);
            viewHolder.overdueBase.setVisibility(View.GONE);
        } else {
            viewHolder.overdueDivider.setVisibility(View.VISIBLE);
            viewHolder.overdueBase.setVisibility(View.VISIBLE);

            // Same rule as fine and points: an exact "-1" shows the dash, and any other string is
            // shown as given.
            if (TextUtils.equals("-1", violation.overdueMoney)) {
                viewHolder.overdueMoneyText.setText("——");
            } else {
                viewHolder.overdueMoneyText.setText(violation.overdueMoney);
            }

            viewHolder.overdueLabel.setOnClickListener(view -> onOverdueClick(violation, view));
        }
    }

    private void startPayFlow(BisViolation violation, View view) {
        // Records the source under the key order_type_pay_ticket with a fixed label before
        // routing, so the tracking entry exists when the fill-in page opens.
        SourceTracker.getInstance().recordSource("order_type_pay_ticket", "已裁决未缴款");

        Bundle data = new Bundle();
        // The fill-in page receives only the decision number, under the key "ticketNumber".
        data.putString("ticketNumber", violation.getDecision_number());
        CourierManager.getInstance().startActivity(activity, new CourierRequest
                .CourierRequestBuilder().path("PayTicketFillIn").extras(data).build());
    }

    private void onOverdueClick(BisViolation violation, View view) {
        showOverdueExplain(violation.overdueExplain);
    }

    private void showOverdueExplain(String content) {
        // A new dialog is built on each tap, with a fixed title, title size 16, content size 14
        // and a fixed confirm text, all passed as arguments before it is shown through the
        // activity's support fragment manager.
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        Bundle data = new Bundle();
        data.putString("title", "滞纳金");
        data.putFloat("titleFontSize", 16);
        data.putFloat("contentFontSize", 14);
        data.putString("content", content);
        data.putString("buttonConfirmText", "知道了");
        dialogFragment.setArguments(data);
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * Each view is looked up once in the constructor, so binding makes no findViewById calls.
     */
    static class TicketViewHolder extends RecyclerView.ViewHolder {
        private TextView  fineText;
        private TextView  pointsText;
        private TextView  serviceChargeText;
        private TextView marketingText;
        private TextView originalPriceText;
        private TextView  detailText;
        private TextView  locationText;
        private TextView  dateText;
        private TextView  explainText;
        private View      ticketLayout;
        private View      dividerView;
        private ImageView overdueDivider;
        private LinearLayout overdueBase;
        private TextView overdueLabel;
        private TextView overdueMoneyText;

        TicketViewHolder(View itemView) {
            super(itemView);

            fineText = itemView.findViewById(R.id.textview_fine);
            pointsText = itemView.findViewById(R.id.textview_violation_points);
            serviceChargeText = itemView.findViewById(R.id.textview_service_charge);
            marketingText = itemView.findViewById(R.id.marketing_tv);
            originalPriceText = itemView.findViewById(R.id.original_price);
            detailText = itemView.findViewById(R.id.textview_violation_description);
            locationText = itemView.findViewById(R.id.textview_violation_location);
            dateText = itemView.findViewById(R.id.textview_violation_date);
            explainText = itemView.findViewById(R.id.textview_explain);
            ticketLayout = itemView.findViewById(R.id.ticket_layout);
            dividerView = itemView.findViewById(R.id.violation_ticket_divider);
            overdueDivider = itemView.findViewById(R.id.overdue_divider);
            overdueBase = itemView.findViewById(R.id.overdue_base);
            overdueLabel = itemView.findViewById(R.id.overdue_label);
            overdueMoneyText = itemView.findViewById(R.id.textview_violation_overdue);
        }
    }
}
