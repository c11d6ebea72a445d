/*
 * Binds a filter row where the user drags a range between 0 and the model's bigValue. The bind
 * configures the RangeSelectWidget, styles the title, then sets a listener that turns each new
 * min/max pair into a label and a preRange string and stores both back in the ViewConditionModel.
 * applyPreRange reads that preRange to place the handles, so a model that is bound again shows its
 * last chosen range.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ViewConditionModel;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.module.usedcartrader.views.RangeSelectWidget;

import java.util.List;
import java.util.Locale;

/**
 * 筛选 --- 选择区间
 */
public final class ViewConditionProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder((ViewConditionViewHolder) holder, (ViewConditionModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewConditionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_view_condition_item, parent, false);
        return new ViewConditionViewHolder(view);
    }

    protected void bindViewHolder(ViewConditionViewHolder holder, ViewConditionModel item) {
        // The average and bigValue are set before applyPreRange runs, because the restored
        // fractions are relative to bigValue.
        holder.getSelectRangeWidget().setAverage(item.getAverage());
        holder.getSelectRangeWidget().setBigValue(item.getBigValue());
        SpannableString spannableString = new SpannableString(item.getTitle() + "（" + item.getUnit() + "）");
        // The span runs from the end of the title to the end of the text, so only the bracketed
        // unit is styled: title "价格" with unit "万" gives "价格（万）", styled from index 2 to 5.
        spannableString.setSpan(new TextAppearanceSpan(ViewUtilsKt.getContext(holder), R.style.CLUCT_CONDITION_SUBTITLE), item.getTitle().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getTitleView().setText(spannableString);
        holder.getSelectRangeWidget().setOnRangeListener(new RangeSelectWidget.OnRangeListener() {
            @Override
            public void onRangeChanged(float min, float max) {
                // Locale.US with "%.0f" gives plain ASCII digits rounded to whole numbers (9.6
                // becomes "10"), so they can be compared with String.valueOf of the int bigValue.
                String minStr = String.format(Locale.US, "%.0f", min);
                String maxStr = String.format(Locale.US, "%.0f", max);
                // Branch order matters. With bigValue 50 (units omitted here): min 0 and max 50
                // gives the title plus "不限" with "0-"; min 10 and max 10 gives "10" with "10-10";
                // min 20 and max 50 gives "20以上" with "20-"; min 0 and max 30 gives "30以下" with
                // "0-30"; anything else, such as 10 and 30, gives "10-30".
                if (maxStr.equals(String.valueOf(item.getBigValue())) && minStr.equals("0")) {
                    item.setName(item.getTitle() + "不限");
                    item.setPreRange("0-");
                    holder.getUnitView().setText(item.getName());
                } else if (maxStr.equals(minStr)) {
                    // 一个点
                    item.setName(minStr + item.getUnit());
                    item.setPreRange(minStr + "-" + minStr);
                    holder.getUnitView().setText(item.getName());

                } else if (maxStr.equals(String.valueOf(item.getBigValue()))
                        && !minStr.equals(String.valueOf(item.getBigValue()))) {
                    item.setName(minStr + item.getUnit() + "以上");
                    item.setPreRange(minStr + "-");
                    holder.getUnitView().setText(item.getName());
                } else if (minStr.equals("0")
                        && !maxStr.equals(String.valueOf(item.getBigValue()))) {
                    item.setName(maxStr + item.getUnit() + "以下");
                    item.setPreRange("0-" + maxStr);
                    holder.getUnitView().setText(item.getName());
                } else {
                    item.setName(minStr + "-" + maxStr + item.getUnit());
                    item.setPreRange(minStr + "-" + maxStr);
                    holder.getUnitView().setText(item.getName());
                }

            }
        });
        applyPreRange(holder.getSelectRangeWidget(), item);
    }

    private void applyPreRange(RangeSelectWidget widget, ViewConditionModel item) {
        // Kotlin split with limit 0 keeps every part, so "20-" splits into "20" and "". A string
        // with no dash gives one part and leaves the widget untouched.
        List<String> list = kotlin.text.StringsKt.split(item.getPreRange(), new String[]{"-"}, false, 0);
        if (list.size() > 1) {
            int min = 0;
            int max;
            if (!kotlin.text.StringsKt.isBlank(list.get(0))) {
                try {
                    // An unreadable minimum stays 0, while a blank or unreadable maximum falls
                    // back to bigValue.
                    min = Integer.parseInt(list.get(0));
                } catch (Exception e) {
                }
            }
            if (kotlin.text.StringsKt.isBlank(list.get(1))) {
                max = item.getBigValue();
            } else {
                try {
                    max = Integer.parseInt(list.get(1));
                } catch (Exception e) {
                    max = item.getBigValue();
                }
            }
            // With bigValue 50, preRange "20-" gives fractions 0.4 and 1.0, and "0-30" gives 0.0
            // and 0.6.
            widget.setRangeFraction(min / (float)item.getBigValue(), max / (float)item.getBigValue());
        }
    }

}
