/*
 * Binds deduction records from a driving-license score query into a RecyclerView list and routes
 * taps on each row to payment or order screens. onCreateViewHolder and onBindViewHolder forward to
 * createItemHolder and bindItem, which inflate the row layout and fill a ScoreViewHolder from the
 * LicenseItem at that position. Holders are recycled, so each label for money, points, overdue
 * fee, divider and payment status is set visible or hidden on both sides of its check. Tapping the
 * overdue fee opens one shared explanation dialog. Tapping the status label goes through
 * CourierManager routes to either the ticket payment form or an order detail page.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_score;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.main.ScoreModels.LicenseItem;
import cn.branonex.violationqueryverycool.utils.DialogUtils;
import cn.branonex.violationqueryverycool.utils.StringUtils;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.support.clutils.util.EmptyChecks;
import com.dratetia.support.courier.ClcarserviceCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per LicenseItem, with only one view type. The rows live in an internal
 * list that is changed only through addItems and clearItems.
 */
public class ScoreAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. addItems appends to them, clearItems empties them, and bindItem reads
     * them by position.
     */
    private List<LicenseItem> items = new ArrayList<>();
    /**
     * Used to inflate rows, log events and start routed activities; openPayTicket also checks
     * whether it is a QueryScoreResultActivity.
     */
    private Context context;
    /**
     * Built on the first overdue-label tap and reused for every later tap in any row.
     */
    private Dialog overdueDialog;

    ScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * The type argument is ignored because every row uses query_score_history_item. attachToRoot
     * is false so RecyclerView attaches the view itself.
     */
    public ScoreViewHolder createItemHolder(ViewGroup parent, int type) {
        return new ScoreViewHolder(LayoutInflater.from(context).inflate(R.layout.query_score_history_item, parent, false));
    }

    /**
     * Reads items at pos, so pos must be below getItemCount. Empty address and detail become empty
     * strings rather than hidden views, while money, points, overdue fee and status are hidden
     * when absent.
     */
    public void bindItem(ScoreViewHolder holder, int pos) {
        LicenseItem carInfo = items.get(pos);
        // Passes getDate to TimeUtils with a year-month-day hour:minute pattern for the time
        // label.
        String date = TimeUtils.formatTimestampSeconds(carInfo.getDate(), "yyyy年MM月dd日 HH:mm");
        holder.timeText.setText(date);
        String code;
        // Without a ticket number the code label is set to an empty string so a recycled row does
        // not keep the previous number.
        if (TextUtils.isEmpty(carInfo.getJdsbh())) {
            code = "";
        } else {
            code = "罚单编号:" + carInfo.getJdsbh();
        }
        holder.codeText.setText(code);
        holder.addressText.setText(StringUtils.nullToEmpty(carInfo.getAddress()));
        holder.tagInsureText.setText(StringUtils.nullToEmpty(carInfo.getDetail()));
        // Money is shown with a minus and yuan sign: a money value of "200" becomes "-¥200".
        if (!TextUtils.isEmpty(carInfo.getMoney())) {
            String money = String.format("-¥%s", carInfo.getMoney());
            holder.moneyText.setText(money);
            holder.moneyText.setVisibility(View.VISIBLE);
        } else {
            holder.moneyText.setVisibility(View.GONE);
        }
        // Points use the same minus prefix without a currency sign, so "3" becomes "-3".
        if (TextUtils.isEmpty(carInfo.getPoint())) {
            holder.scoreNumText.setVisibility(View.GONE);
        } else {
            holder.scoreNumText.setVisibility(View.VISIBLE);
            String score = String.format("-%s", carInfo.getPoint());
            holder.scoreNumText.setText(score);
        }
        // Only the last row shows the bottom divider: with five items, position 4 shows it and
        // positions 0 to 3 hide it. addItems calls notifyDataSetChanged, which rebinds earlier
        // rows so the divider moves to the new last row.
        if (pos != items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // overdueMoney is read as a field rather than through a getter, and EmptyChecks decides
        // when it counts as present.
        if (EmptyChecks.isNotEmpty(carInfo.overdueMoney)) {
            String money = String.format("-¥%s", carInfo.overdueMoney);
            holder.overdueText.setText(money);
            holder.overdueText.setVisibility(View.VISIBLE);
        } else {
            holder.overdueText.setVisibility(View.GONE);
        }
        // The listener is set even when the label is hidden, but a GONE view cannot be tapped, so
        // it only fires for rows with an overdue fee.
        holder.overdueText.setOnClickListener(v -> showOverdueDialog(holder, v));
        // The status label needs both a code and a display name; if either is missing it is
        // hidden.
        if (carInfo.getPayStatus() != null && !TextUtils.isEmpty(carInfo.getPayStatusName())) {
            holder.statusText.setText(carInfo.getPayStatusName());
            holder.statusText.setVisibility(View.VISIBLE);
            // Codes 101, 103 and 8 get the normal background and 100 and 102 the gray one. Any
            // other code leaves the background as the view already had it.
            if (carInfo.getPayStatus() == 101 || carInfo.getPayStatus() == 103) {
                holder.statusText.setBackgroundResource(R.drawable.shape_query_status);
            } else if (carInfo.getPayStatus() == 8) {
                holder.statusText.setBackgroundResource(R.drawable.shape_query_status);
            } else if (carInfo.getPayStatus() == 100 || carInfo.getPayStatus() == 102) {
                holder.statusText.setBackgroundResource(R.drawable.shape_query_status_gray);
            }
            // Code 101 opens the ticket payment page. Otherwise, a non-empty order number opens
            // that order. With neither, the label stays visible only for codes 100 and 102.
            // A visible label with neither has its listener cleared; a hidden label may keep a
            // listener from an earlier row.
            if (carInfo.getPayStatus() == 101) {
                holder.statusText.setOnClickListener(b -> openPayTicket(carInfo, b));
            } else if (!TextUtils.isEmpty(carInfo.getOrderNumber())) {
                String orderNumber = carInfo.getOrderNumber();
                holder.statusText.setOnClickListener(v -> openOrderDetail(carInfo, orderNumber, v));
            } else if (carInfo.getPayStatus() == 100 || carInfo.getPayStatus() == 102) {
                holder.statusText.setOnClickListener(null);
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog view is inflated with the tapped row's context and no parent, then passed to
     * DialogUtils with dialogTipsTheme, 0.8f and Gravity.CENTER. On later taps the cached dialog
     * is shown again.
     */
    private void showOverdueDialog(ScoreViewHolder holder, View view) {
        if (overdueDialog == null) {
            View dialogView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.dialog_score_over_due, null, false);
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
            tvConfirm.setOnClickListener(this::dismissOverdueDialog);
            // The explanation is parsed as HTML so that the closing warning renders in the font
            // color given in its tag.
            tvContent.setText(Html.fromHtml("自领取处罚决定书的第15日起每日按罚金的3%收取滞纳金。请尽快缴纳罚款，否则<font color='#4f91f3'>滞纳金会持续累计！</font>"));
            overdueDialog = DialogUtils.createDialog(holder.itemView.getContext(), dialogView, R.style.dialogTipsTheme, 0, 0.8f, Gravity.CENTER);
        } else {
            overdueDialog.show();
        }
    }

    /**
     * Only reachable from the confirm button of a built dialog, so overdueDialog is set whenever
     * this runs.
     */
    private void dismissOverdueDialog(View view) {
        overdueDialog.dismiss();
    }

    /**
     * Logs the tap and records the order source only when the context is a
     * QueryScoreResultActivity. It then routes to PayTicketFillIn with the ticket number under
     * "ticketNumber".
     */
    private void openPayTicket(LicenseItem carInfo, View b) {
        EventLogger.logEventWithKey(context, "800_SearchScore", "驾驶证查分页_扣分详情可代缴按钮");
        if (context instanceof QueryScoreResultActivity) {
            SourceTracker.getInstance().recordSource("order_type_pay_ticket", "驾驶证查分");
        }
        Bundle bundle = new Bundle();
        bundle.putString("ticketNumber", carInfo.getJdsbh());
        CourierManager.getInstance()
                .startActivity(context, new CourierRequest.CourierRequestBuilder()
                        .setRoute("PayTicketFillIn")
                        .setBundle(bundle)
                        .build());
    }

    /**
     * Reached from status labels whose code is not 101 but which carry an order number; code 103
     * logs a paid-button event first. The order type picks the route: "0" opens
     * PayViolationOrderDetail with an extra "from" value, "1" opens PayTicketOrderDetail, and an
     * empty or other type does nothing.
     */
    private void openOrderDetail(LicenseItem carInfo, String orderNum, View v) {
        if (carInfo.getPayStatus() == 103) {
            EventLogger.logEventWithKey(context, "800_SearchScore", "驾驶证查分页_扣分详情已缴款按钮");
        }
        String orderType = carInfo.getOrderType();
        if (TextUtils.isEmpty(orderType)) {
            return;
        }
        // The module is only checked for presence; when it is not registered the tap is ignored.
        ClcarserviceCourierClient courierClient =
                (ClcarserviceCourierClient) CourierManager.getInstance().getModule(ClcarserviceCourierClient.class);
        if (courierClient == null) {
            return;
        }
        if (orderType.equals("0")) {
            // 代缴违章
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderNum);
            bundle.putString("from", "fromViolationDetailActivity");
            CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder()
                    .setRoute("PayViolationOrderDetail")
                    .setBundle(bundle)
                    .build());
        } else if (orderType.equals("1")) {
            // 代缴罚单
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderNum);
            CourierManager.getInstance().startActivity(context, new CourierRequest.CourierRequestBuilder()
                    .setRoute("PayTicketOrderDetail")
                    .setBundle(bundle)
                    .build());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends rather than replaces. A null or empty list changes nothing and triggers no refresh.
     */
    public void addItems(List<LicenseItem> carScores) {
        if (carScores != null && carScores.size() > 0) {
            this.items.addAll(carScores);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the adapter, so the screen updates only on a later notification, such as the
     * one addItems sends for a non-empty list.
     */
    public void clearItems() {
        this.items.clear();
    }

    /**
     * Looks up each row's child views once per inflated row, so bindItem can reuse them on every
     * rebind.
     */
    static class ScoreViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView tagInsureText;
        TextView moneyText;
        TextView scoreNumText;
        TextView timeText;
        TextView codeText;
        View bottomLine;
        TextView statusText;
        TextView overdueText;

        ScoreViewHolder(View view) {
            super(view);
            addressText = view.findViewById(R.id.address_tv);
            tagInsureText = view.findViewById(R.id.tag_insure_tv);
            moneyText = view.findViewById(R.id.money_tv);
            scoreNumText = view.findViewById(R.id.score_num_tv);
            timeText = view.findViewById(R.id.time_text);
            codeText = view.findViewById(R.id.text_code_tv);
            bottomLine = view.findViewById(R.id.bottom_line_view);
            overdueText = view.findViewById(R.id.tvOverDue);
            statusText = view.findViewById(R.id.textview_violation_status);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ScoreViewHolder.
        bindItem((ScoreViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
