/*
 * Shows one balance history entry per RecordItem with its description, time and amount. A type of
 * "add" shows the amount in green with a plus sign; every other type, including null, shows it in
 * near-black with a minus sign.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.wallet.adapter2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.payment.RecordListResponse;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public class BalanceDetailAdapter extends ItemProvider<RecordListResponse.RecordListData.RecordItem, BalanceDetailAdapter.ViewHolder> {

    /**
     * Only TYPE_ADD is compared when binding, so any type that is not exactly "add" takes the
     * minus branch.
     */
    private static final String TYPE_ADD = "add";
    private static final String TYPE_DEC = "dec";

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView introView;
        public TextView timeView;
        public TextView moneyView;
        public RelativeLayout detailLayout;

        ViewHolder(View itemView) {
            super(itemView);
            this.introView = itemView.findViewById(R.id.tv_balance_title);
            this.timeView = itemView.findViewById(R.id.tv_balance_time);
            this.moneyView = itemView.findViewById(R.id.tv_balance_money);
            this.detailLayout = itemView.findViewById(R.id.rl_balance_detail);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_wallet_balance_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecordListResponse.RecordListData.RecordItem record) {
        // A null item returns early, leaving a recycled holder with its earlier text.
        if (null == record) {
            return;
        }
        holder.introView.setText(record.intro);
        holder.timeView.setText(record.createtime);
        try {
            // TextUtils.equals accepts null, so a missing type does not throw and counts as a
            // deduction; for example, type "dec" with money "12.50" shows "-12.50".
            if (TextUtils.equals(record.type, TYPE_ADD)) {
                holder.moneyView.setTextColor(Color.parseColor("#3CC144"));
                holder.moneyView.setText(String.format("+%s", record.money));
            } else {
                holder.moneyView.setTextColor(Color.parseColor("#030303"));
                holder.moneyView.setText(String.format("-%s", record.money));
            }
        } catch (Exception e) {
            // Any exception from the color parsing or the formatting is only printed, and the
            // amount view keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
