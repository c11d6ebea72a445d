/*
 * Shows one CarConditionModel as a condition-check row. onCreateViewHolder builds a
 * CarTextConditionViewHolder, and onBindViewHolder casts the holder and item and hands the whole
 * model to the holder's tag view through setDataToView, which does all the rendering.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.CarConditionModel;

import kotlin.jvm.internal.Intrinsics;

public final class CarTextConditionProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindCondition((CarTextConditionViewHolder) holder, (CarConditionModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createConditionViewHolder(inflater, parent);
    }

    protected CarTextConditionViewHolder createConditionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflater is obtained from the parent's context; with attachToRoot false the parent
        // only lends layout parameters and the list adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cluct_item_ev_condition_check, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CarTextConditionViewHolder(view);
    }

    protected void bindCondition(CarTextConditionViewHolder holder, CarConditionModel rankCondition) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(rankCondition, "rankCondition");
        // No other view state is set here, so resetting what a previous model left on a recycled
        // holder is up to setDataToView.
        holder.getTagSelect().setDataToView(rankCondition);
    }
}
