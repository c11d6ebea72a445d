/*
 * Keeps the single go_report TextView of a report row, found once in the constructor, so binding
 * code can set its text or tap handling through getGoReport.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;

import kotlin.jvm.internal.Intrinsics;

public final class CarReportViewHolder extends RecyclerView.ViewHolder {

    @org.jetbrains.annotations.NotNull
    private final TextView goReport;

    public CarReportViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View findViewById = view.findViewById(R.id.go_report);
        // Throws if the layout has no go_report view, so a wrong layout fails when the holder is
        // created.
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.go_report)");
        this.goReport = (TextView) findViewById;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getGoReport() {
        return this.goReport;
    }
}
