/*
 * Inflates a violation list row and fills it from a CLCSViolationModel with the location title,
 * the formatted date, the detail text and one fee line. onCreateViewHolder builds a
 * ViolationListItemViewHolder, and onBindViewHolder casts the holder back to that type and the
 * item to CLCSViolationModel. The two must therefore stay paired, and the provider only works for
 * items of that model type.
 */
package com.dratetia.module.carservice.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CLCSNearbyViolation;
import com.dratetia.module.carservice.bean.CLCSViolationModel;
import com.dratetia.support.clutils.util.DateUtils;

import java.util.Arrays;

public final class ViolationItemProvider extends ItemProvider {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindItemViewHolder((ViolationListItemViewHolder) holder, (CLCSViolationModel) item);
    }

    /**
     * Inflating with attachToRoot false gives the row the parent's layout params but leaves
     * attaching it to the RecyclerView.
     */
    protected ViolationListItemViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.clcs_violation_list_item, parent, false);
        return new ViolationListItemViewHolder(view);
    }


    protected void bindItemViewHolder(ViolationListItemViewHolder holder, CLCSViolationModel model) {
        TextView positionView = holder.getPositionView();
        CLCSNearbyViolation clcsNearbyViolation = model.position;
        // Falls back to an empty string when position or its title is null, so a recycled row
        // never keeps the previous item's location text.
        String text = null;
        if (clcsNearbyViolation != null) {
            text = clcsNearbyViolation.title;
        }
        if (text == null) {
            text = "";
        }
        positionView.setText(text);
        holder.getDateView().setText(DateUtils.formatDate(model.date, "yyyy\u5e74MM\u6708dd\u65e5 E HH:mm"));
        // A null detail clears the view, since TextView shows null text as empty.
        holder.getDescribeView().setText(model.detail);
        CharSequence charSequence = model.overdueExplain;
        boolean noExplanation = false;
        TextView textView;
        String pattern;

        // The overdue amount appears only when both overdueExplain and overdueMoney are non-empty.
        // For example, an explanation of "late" with an empty overdueMoney still takes the
        // three-field line below.
        if (charSequence == null || charSequence.length() == 0) {
            noExplanation = true;
        }
        // Without an overdue explanation, the overdue fee is not shown
        if (noExplanation) {
            textView = holder.getPayInfoView();
            pattern = "\u7f5a\u6b3e%s\u5143  \u6263%s\u5206  \u670d\u52a1\u8d39%s\u5143";
            // Values fill the placeholders in the order money, point, service_money, and %s prints
            // a null value as the text null.
            Object[] objArr = new Object[]{model.money, model.point, model.service_money};
            textView.setText(String.format(pattern, Arrays.copyOf(objArr, objArr.length)));
        } else {
            boolean noOverdueMoney;
            CharSequence charSequence2 = model.overdueMoney;
            if (charSequence2 == null || charSequence2.length() == 0) {
                noOverdueMoney = true;
            } else {
                noOverdueMoney = false;
            }
            if (noOverdueMoney) {
                textView = holder.getPayInfoView();
                pattern = "\u7f5a\u6b3e%s\u5143  \u6263%s\u5206  \u670d\u52a1\u8d39%s\u5143";
                text = String.format(pattern, Arrays.copyOf(new Object[]{model.money, model.point, model.service_money}, 3));
                textView.setText(text);
            } else {
                textView = holder.getPayInfoView();
                // This pattern has four placeholders, with overdueMoney between point and
                // service_money. The array length must match the placeholder count, or
                // String.format throws MissingFormatArgumentException.
                pattern = "\u7f5a\u6b3e%s\u5143  \u6263%s\u5206  \u6ede\u7eb3\u91d1%s\u5143  \u670d\u52a1\u8d39%s\u5143  ";
                text = String.format(pattern, Arrays.copyOf(new Object[]{model.money, model.point, model.overdueMoney, model.service_money}, 4));
                textView.setText(text);
            }
        }
    }
}
