/*
 * Shows maintenance charge groups in a RecyclerView, one row per group. Each row has a title, and
 * a tip that only the first row shows. Below that is a table built in code from the group's charge
 * items, with three equal columns for name, accessory charge and hourly charge. An optional total
 * appears last. The Context used to build the table is taken from the parent in createHolder, so
 * bindHolder relies on a holder having been created first.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary;

import java.util.List;

import com.dratetia.support.clutils.util.DensityUtils;

public class MaintenanceManualAdapter extends RecyclerView.Adapter<MaintenanceManualAdapter.ManualViewHolder> {

    /**
     * Set in createHolder; bindHolder uses it to create views and read colours.
     */
    private Context context;
    private List<DriveSummary.ChargeGroup> items;

    public MaintenanceManualAdapter(List<DriveSummary.ChargeGroup> items) {
        this.items = items;
    }

    @Override
    public ManualViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ManualViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ManualViewHolder createHolder(ViewGroup parent, int viewType) {
        // Remembers the parent's context for the views bindHolder creates later.
        context = parent.getContext();
        return new ManualViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_maintenance_manual_item, parent, false));
    }

    public void bindHolder(ManualViewHolder holder, int position) {
        DriveSummary.ChargeGroup item = items.get(position);

        holder.limitText.setText(item.getTitle());
        // The tip is set visible or gone on every bind because holders are recycled; only position
        // 0 keeps it.
        if (position == 0) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }

        // Clears the previous group's table so a recycled holder does not pile rows from several
        // groups.
        holder.detailLayout.removeAllViews();
        for (int i = 0; i < item.getItems().size(); i++) {
            DriveSummary.ChargeItem ci = item.getItems().get(i);

            LinearLayout linearLayout = new LinearLayout(context);
            // With weight sum 3 and each child at width 0 and weight 1, each of the three columns
            // gets one third of the width.
            linearLayout.setWeightSum(3);
            int dp3 = DensityUtils.dpToPx(3f);
            linearLayout.setPadding(0, dp3, 0, dp3);

            TextView name = new TextView(context);
            name.setText(ci.getName());
            name.setTextColor(context.getResources().getColor(R.color.text_black));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            name.setGravity(Gravity.CENTER);
            name.setLayoutParams(nameParam);
            linearLayout.addView(name);

            TextView accessoryCharge = new TextView(context);
            accessoryCharge.setText(ci.getAccessoryCharge());
            accessoryCharge.setTextColor(context.getResources().getColor(R.color.text_normal));
            accessoryCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams accessoryChargeParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            accessoryCharge.setGravity(Gravity.CENTER);
            accessoryCharge.setLayoutParams(accessoryChargeParam);
            linearLayout.addView(accessoryCharge);

            TextView hourlyCharge = new TextView(context);
            hourlyCharge.setText(ci.getHourlyCharge());
            hourlyCharge.setTextColor(context.getResources().getColor(R.color.text_normal));
            hourlyCharge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams hourlyChargeParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            hourlyCharge.setGravity(Gravity.CENTER);
            hourlyCharge.setLayoutParams(hourlyChargeParam);
            linearLayout.addView(hourlyCharge);

            // Odd indices get a light grey background, so rows 1, 3, 5 are shaded and 0, 2, 4 stay
            // plain; each row is a new view, so nothing needs resetting.
            if (i % 2 != 0) {
                linearLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
            }
            holder.detailLayout.addView(linearLayout);
        }

        // The total line is shown only for a non-empty total and hidden otherwise.
        if (!TextUtils.isEmpty(item.getTotalCharge())) {
            SpannableString ss = new SpannableString("合计 " + item.getTotalCharge() + " 元");
            // The prefix "合计 " is three characters, so the amount starts at index 3; for "120"
            // both spans cover indices 3 to 6 and leave " 元" unstyled.
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tv_rank_red))
                    , 3
                    , 3 + item.getTotalCharge().length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes the size 18 dip rather than pixels; SPAN_INCLUSIVE_EXCLUSIVE
            // extends the span to text inserted at its start but not at its end.
            ss.setSpan(new AbsoluteSizeSpan(18, true)
                    , 3
                    , 3 + item.getTotalCharge().length()
                    , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.costView.setText(ss);
            holder.costView.setVisibility(View.VISIBLE);
        } else {
            holder.costView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ManualViewHolder extends RecyclerView.ViewHolder {

        private TextView limitText;
        private TextView tipsView;
        private LinearLayout detailLayout;
        private TextView costView;

        /**
         * The child views are looked up once, when the row view is inflated, and reused on each
         * bind.
         */
        ManualViewHolder(View itemView) {
            super(itemView);
            limitText = itemView.findViewById(R.id.maintenance_manual_item_limit);
            detailLayout = itemView.findViewById(R.id.maintenance_manual_item_detail);
            costView = itemView.findViewById(R.id.maintenance_manual_item_cost);
            tipsView = itemView.findViewById(R.id.manual_tips);
        }

    }

}
