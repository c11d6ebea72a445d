/*
 * Shows the report entrance row and makes the whole row clickable. The layout supplies the look,
 * and the model is used only by the click handler.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.ReportCarEntranceModel;

public final class ReportCarEntranceProvider extends ItemProvider<ReportCarEntranceModel, ReportCarEntranceViewHolder> {

    @Override
    public ReportCarEntranceViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_report_car_entrance, parent, false);
        return new ReportCarEntranceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportCarEntranceViewHolder holder, ReportCarEntranceModel c) {
        // A fresh listener is set on each bind, so a recycled row reports the newly bound model
        // rather than the previous one.
        holder.itemView.setOnClickListener(new ReportCarClickListener(c));
    }
}
