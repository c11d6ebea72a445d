/*
 * Shows car condition models in list rows. onCreateViewHolder inflates the select view layout into
 * a CarImageConditionViewHolder. onBindViewHolder gives the whole model to the holder's rank view
 * and writes the condition name into the holder's text view.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CarConditionModel;
import com.dratetia.module.usedcartrader.model.ConditionInfoBean;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;

public final class CarImageConditionProvider extends ItemProvider {

    protected void bindCondition(CarImageConditionViewHolder holder, CarConditionModel rankCondition) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getRankView().setDataToView(rankCondition);
        TextView text = holder.getText();
        // The label comes from the nested condition info, and a missing info object makes the
        // label argument null instead of throwing.
        ConditionInfoBean condition_info = rankCondition.getCondition_info();
        ViewExtKt.loadText(text, condition_info != null ? condition_info.getCondition_name() : null);
    }

    protected CarImageConditionViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses an inflater built from the parent's context rather than the one passed in. With
        // attachToRoot false the parent supplies layout params, while the RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cluct_car_select_view, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new CarImageConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindCondition((CarImageConditionViewHolder) viewHolder, (CarConditionModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateHolder(layoutInflater, viewGroup);
    }
}
