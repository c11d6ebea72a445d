/*
 * Binds one charge group into a row of the maintenance list. The row shows an HTML-formatted
 * title, one line per charge item (name, accessory charge, hourly charge) built in code, and an
 * optional highlighted total. onBindViewHolder casts its arguments, so only a
 * MaintenanceMainItemHolder and a ChargeGroup may be passed in.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.manual.provider;

import android.util.TypedValue;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary.ChargeGroup;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary.ChargeItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

public final class MaintenanceMainItemProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((MaintenanceMainItemHolder) holder, (ChargeGroup) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateHolder(inflater, group);
    }

    protected MaintenanceMainItemHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View inc = inflater.inflate(R.layout.item_maintenance_mian_item, parent, false);
        return new MaintenanceMainItemHolder(inc);
    }

    protected void bindHolder(MaintenanceMainItemHolder holder, ChargeGroup model) {
        // The title is parsed as HTML, so any markup in it is rendered as styling rather than
        // shown as text.
        holder.getLimit().setText(Html.fromHtml(model.getTitle()));
        // Item rows are added in code, so this clear stops a recycled holder from keeping the
        // previous group's rows.
        holder.getDetail().removeAllViews();
        // getItems must not be null; an empty list leaves the detail area empty.
        int size = model.getItems().size();
        for (int i = 0; i < size; i++) {
            ChargeItem item = model.getItems().get(i);
            LinearLayout parent = new LinearLayout(holder.itemView.getContext());
            parent.setPadding(0, DensityUtils.dpToPx(16.0f), 0, 0);
            TextView des = new TextView(holder.itemView.getContext());
            des.setText(item.getName());
            des.setTextColor(Color.parseColor("#333333"));
            des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            // Name and accessory charge take equal shares (width 0, weight 1) of the width left
            // after the fixed 60dp hourly charge column.
            des.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
            parent.addView(des);
            TextView weight = new TextView(holder.itemView.getContext());
            weight.setText(item.getAccessoryCharge());
            weight.setTextColor(Color.parseColor("#333333"));
            weight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            weight.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
            parent.addView(weight);
            TextView price = new TextView(holder.itemView.getContext());
            price.setText(item.getHourlyCharge());
            price.setTextColor(Color.parseColor("#333333"));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            price.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(60.0f), ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(price);
            holder.getDetail().addView(parent);
        }
        // A null or empty total hides the cost line.
        if (!TextUtils.isEmpty(model.getTotalCharge())) {
            String str = "合计 " + model.getTotalCharge() + " 元";
            SpannableString spannableString = new SpannableString(str);
            // Offset 3 skips the two-character label and its space, so only the amount is styled.
            // For a total of 350 the text is 合计 350 元 and the span covers indices 3 to 6. Flag 17
            // is SPAN_INCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, model.getTotalCharge().length() + 3, 17);
            // The amount is enlarged to 20, and the second argument true makes that size dp rather
            // than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 3, model.getTotalCharge().length() + 3, 17);
            holder.getCost().setText(spannableString);
            holder.getCost().setVisibility(View.VISIBLE);
            // Returning here skips the GONE below, which runs only when there is no total.
            return;
        }
        holder.getCost().setVisibility(View.GONE);
    }
}
