/*
 * Supplies RecyclerView rows for CarReport items. The creation and bind overrides delegate to
 * protected methods, which inflate a report row layout and then show or hide its report button
 * according to the item's URL. A non-empty URL gets a CarReportClickListener built from that URL
 * and the holder.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.CarReport;

import kotlin.jvm.internal.Intrinsics;

public final class CarReportViewProvider extends ItemProvider<CarReport, CarReportViewHolder> {

    @Override
    public CarReportViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CarReportViewHolder holder, CarReport item) {
        bindReport(holder, item);
    }

    protected CarReportViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing the parent with attachToRoot false applies the parent's layout params but leaves
        // adding the row to the RecyclerView.
        View view = inflater.inflate(R.layout.cluct_car_report_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…port_item, parent, false)");
        return new CarReportViewHolder(view);
    }

    protected void bindReport(final CarReportViewHolder holder, CarReport c) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");
        final String reportUrl = c.getReportUrl();
        // An empty or null URL hides the button and clears its listener, so recycled holders do
        // not keep the state of a previous bind.
        if (reportUrl != null && reportUrl.length() > 0) {
            holder.getGoReport().setVisibility(View.VISIBLE);
            // A new listener on each bind replaces the old one, so a reused holder opens the URL
            // of the item it now shows.
            holder.getGoReport().setOnClickListener(new CarReportClickListener(reportUrl, holder));
        } else {
            holder.getGoReport().setVisibility(View.GONE);
            holder.getGoReport().setOnClickListener(null);
        }
    }
}
